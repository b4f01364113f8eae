/*
 * Event bus built on a serialized PublishSubject: post pushes any object to the current
 * subscribers, and toObservable narrows that stream to one class. getInstance lazily creates one
 * shared bus using double-checked locking.
 */
package com.raldevel.luckids.rx.bus;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RxBus {

    private final Subject<Object> subject;

    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * partly built bus.
     */
    private static volatile RxBus sInstance;

    private final Map<Class<?>, Object> stickyEvents;

    public RxBus() {
        // toSerialized lets post be called from several threads at once without breaking the
        // subject's one-at-a-time onNext contract. A PublishSubject does not replay, so an event
        // posted before anyone subscribes is lost.
        subject = PublishSubject.create().toSerialized();
        stickyEvents = new ConcurrentHashMap<>();
    }

    public static RxBus getInstance() {
        if (sInstance == null) {
            synchronized (RxBus.class) {
                if (sInstance == null) {
                    sInstance = new RxBus();
                }
            }
        }
        return sInstance;
    }

    //提供了一个新的事件
    public void post(Object event) {
        //onNext是RxJava中的方法，执行onNext就是发射了一个消息
        subject.onNext(event);
    }

    /**
     * 根据传递的eventType类型返回特定类型(eventType)的被观察对象
     * subject.ofType(eventType)这个方法只监听eventType类型的事件，其他的都会舍弃
     */
    public <T> Observable<T> toObservable(Class<T> eventType) {
        return subject.ofType(eventType);
    }

}
