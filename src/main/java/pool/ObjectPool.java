/*
 * Recycles objects through an unbounded concurrent queue: acquire takes a queued item or asks the
 * subclass to create one, and release resets Resettable items before it queues them again.
 */
package pool;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 简单的对象缓冲池
 */
public abstract class ObjectPool<T, R> {

    public ConcurrentLinkedQueue<T> mPool;

    public interface Resettable {
        void reset();
    }

    public interface Initializer<R> {
        void initialize(R args);
    }

    public ObjectPool() {
        mPool = new ConcurrentLinkedQueue<>();
    }

    public void clear() {
        mPool.clear();
    }

    /**
     * Initializer items are initialised with args on every acquire, whether they are new or
     * reused, and a null from create is returned as it is.
     */
    public T acquire(R args) {
        T target = mPool.poll();
        if (target == null) {
            target = create(args);
        }
        if (null != target && target instanceof Initializer) {
            ((Initializer<R>) target).initialize(args); //初始化
        }
        return target;
    }

    public void release(T poolItem) {
        if (poolItem != null) {
            if (poolItem instanceof Resettable) {
                ((Resettable) poolItem).reset();    //重置
            }
            mPool.offer(poolItem);
        }
    }

    public abstract T create(R args);
}
