/*
 * Replays a routing event that carries two values on the owner's delegate: DNS end, proxy
 * selection end or connect start, chosen by kind. Both values are stored as Object and cast only
 * in run.
 */
package app.net.task;

import com.tordenix.rum.android.sdk.resource.ResourceEventListener;

import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;

import okhttp3.Call;
import okhttp3.HttpUrl;

/**
 * 路由呼叫任務
 */
public final class CallRouteTask implements Runnable {
    public final ResourceEventListener owner;
    public final int kind;

    public final Object url;
    public final Call call;
    /**
     * Kind 0 expects a String in url and a List here, kind 1 an HttpUrl and a List, and any other
     * kind an InetSocketAddress and a Proxy. A mismatch throws ClassCastException in run, and list
     * elements are not checked.
     */
    public final Object routes;

    public CallRouteTask(ResourceEventListener owner, Call call, Object url, Object routes, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.call = call;
        this.url = url;
        this.routes = routes;
    }

    @Override
    public final void run() {

        switch (kind) {
            case 0:
                owner.delegate.dnsEnd(call, (String) url, (List) routes);
                return;
            case 1:
                dispatchRoute();
                return;
            default:
                owner.delegate.connectStart(call, (InetSocketAddress) url, (Proxy) routes);
        }
    }

    private void dispatchRoute() {
        owner.delegate.proxySelectEnd(call, (HttpUrl) url, (List) routes);
    }
}
