// Stand-in for AndroidX AppCompat Toolbar: the renamed u() a posted action runs.
package androidx.appcompat.widget;

public class Toolbar {

    public void u() {
    }
}
