// Stand-in for Cobblemon's EventObservable: subscribers by priority, each called with the emitted event.
package com.cobblemon.mod.common.api.reactive;

import com.cobblemon.mod.common.api.Priority;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class EventObservable<T> {
    private record Subscription<T>(Priority priority, Function1<T, Unit> handler) {}

    private final List<Subscription<T>> subscriptions = new ArrayList<>();

    /**
     * Returns nothing here, unlike Cobblemon's subscribe, which returns a subscription that can be
     * unsubscribed.
     */
    public void subscribe(Priority priority, Function1<T, Unit> handler) {
        subscriptions.add(new Subscription<>(priority, handler));
        subscriptions.sort(Comparator.comparing(Subscription::priority));
    }

    public void emit(T event) {
        for (Subscription<T> subscription : List.copyOf(subscriptions)) subscription.handler().invoke(event);
    }
}
