/*
 * App-wide event stream: send pushes any object to every current subscriber of get. Channel is the
 * event that carries a tapped channel tile's position.
 */
package com.wz66.app.news.util;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

public class EventBus {

    /**
     * SerializedSubject lets send be called from several threads. PublishSubject gives a
     * subscriber only the events sent after it subscribes.
     */
    private final Subject<Object, Object> mBus = new SerializedSubject<>(PublishSubject.create());

    public void send(Object event) {
        mBus.onNext(event);
    }

    public Observable<Object> get() {
        return mBus;
    }

    /**
     * Sent by ChannelGridRecyclerAdapter. The position is the tile's index in the tile arrays.
     */
    public static class Channel {
        private final int mPosition;

        public Channel(int position) {
            mPosition = position;
        }

        public int getPosition() {
            return mPosition;
        }
    }
}
