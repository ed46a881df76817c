package com.jalrenix.floatyoutubeplayer;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import java.util.function.Consumer;

import org.robolectric.shadows.ShadowAlertDialog;

/** What the user does in the tests: answers dialogs, which the app may show modally. */
class User {
    /**
     * Posts the answer to the main looper before the action that opens the dialog; it waits there, in
     * turn with the app's messages, until a dialog shows.
     */
    static void answer(Consumer<AlertDialog> answer) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            int tries;

            @Override
            public void run() {
                AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
                if ((dialog == null || !dialog.isShowing()) && tries++ < 100) {
                    handler.post(this);
                } else {
                    answer.accept(dialog);
                }
            }
        });
    }

    static void answer(int button) {
        answer(dialog -> dialog.getButton(button).performClick());
    }

    static EditText textField(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = textField(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static WebView webView() {
        return (WebView) starter._webview.getObject();
    }
}
