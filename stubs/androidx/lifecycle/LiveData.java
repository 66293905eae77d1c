// Stand-in for AndroidX LiveData: the pending-value fields a posted value waits in, and its value.
package androidx.lifecycle;

public class LiveData<T> {
    public static final Object NOT_SET = new Object();

    public final Object mDataLock = new Object();
    public volatile Object mPendingData = NOT_SET;
    private Object mData = NOT_SET;

    @SuppressWarnings("unchecked")
    public T getValue() {
        return mData == NOT_SET ? null : (T) mData;
    }

    public void setValue(T value) {
        mData = value;
    }
}
