// Stand-in for the B4A runtime: the activity's layout. Its layout files are this stand-in's own plain form:
// assets/<name>.bal is a JSON array, one object a view (name, type, parent, left, top, width, height, event,
// tag, text, visible, typeface), sizes in percent of the screen and positions relative to the parent; not the
// designer's binary format.
package anywheresoftware.b4a.objects;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

public class ActivityWrapper extends AbsObjectWrapper<BALayout> {
    private BA ba;

    public ActivityWrapper(BA ba, String name) {
        reinitializeForShell(ba, name);
    }

    public void reinitializeForShell(BA ba, String name) {
        this.ba = ba;
        setObject(ba.vg);
    }

    public int getWidth() {
        return getObject().getWidth();
    }

    public int getHeight() {
        return getObject().getHeight();
    }

    public void Finish() {
        ba.activity.finish();
    }

    /** Builds the views of assets/<name>.bal and sets each into the activity's field "_" + its name. */
    @SuppressWarnings("unchecked")
    public void LoadLayout(String name, BA ba) throws Exception {
        JSONArray views;
        try (InputStream in = BA.applicationContext.getAssets().open(name + ".bal")) {
            views = new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        float width = ba.vg.getWidth() / 100f, height = ba.vg.getHeight() / 100f;
        HashMap<String, ViewGroup> panels = new HashMap<>();
        for (int i = 0; i < views.length(); i++) {
            JSONObject v = views.getJSONObject(i);
            ViewWrapper<View> wrapper = (ViewWrapper<View>) Class.forName("anywheresoftware.b4a.objects."
                    + v.getString("type")).getDeclaredConstructor().newInstance();
            wrapper.Initialize(ba, v.getString("event"));
            View view = wrapper.getObject();
            BALayout.LayoutParams lp = new BALayout.LayoutParams((int) (v.getDouble("left") * width),
                    (int) (v.getDouble("top") * height), (int) (v.getDouble("width") * width),
                    (int) (v.getDouble("height") * height));
            String parent = v.optString("parent");
            if (parent.isEmpty()) {
                ba.vg.addView(view, lp);
            } else {
                panels.get(parent).addView(view, lp);
            }
            if (view instanceof BALayout) {
                panels.put(v.getString("name"), (ViewGroup) view);
            }
            view.setTag(v.optString("tag"));
            if (view instanceof TextView) {
                ((TextView) view).setText(v.optString("text"));
            }
            if (v.has("typeface")) {
                ((TextView) view).setTypeface(Typeface.createFromAsset(BA.applicationContext.getAssets(),
                        v.getString("typeface")));
            }
            wrapper.setVisible(v.optBoolean("visible", true));
            try {
                Field field = ba.activity.getClass().getField("_" + v.getString("name").toLowerCase(BA.cul));
                field.set(ba.activity, wrapper);
            } catch (NoSuchFieldException e) {
                // main declares no field for this view
            }
        }
    }
}
