// Stand-in for the B4A runtime: an error handed to a module's Application_Error.
package anywheresoftware.b4a.objects;

public class B4AException extends Exception {
}
