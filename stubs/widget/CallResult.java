// Stand-in for a library call result type, under its renamed name.
package widget;

public class CallResult {
}
