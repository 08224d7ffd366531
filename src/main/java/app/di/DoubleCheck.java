/*
 * Caches the value of a wrapped provider so later get calls return it without calling the delegate
 * again. The check uses double-checked locking: a lock-free read of a volatile field, then a
 * second check under the object's monitor. A private sentinel marks the "not yet computed" state,
 * so even a null result counts as cached.
 */
package app.di;

import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * A provider that obtains its delegate's value once, using double-checked locking.
 */
@SuppressWarnings("unchecked")
public final class DoubleCheck<T> implements Provider<T> {

  /**
   * Unique sentinel that no delegate result can equal, not even null.
   */
  private static final Object UNINITIALIZED = new Object();

  private volatile Provider<T> delegate;
  /**
   * Volatile, so the lock-free read in get sees a value fully published by the thread that stored
   * it.
   */
  private volatile Object instance = UNINITIALIZED;

  private DoubleCheck(Provider<T> delegate) {
    this.delegate = delegate;
  }

  public static <P extends Provider<T>, T> Provider<T> provider(P delegate) {
	  Preconditions.checkNotNull(delegate);
    // An existing DoubleCheck is returned as is, so a provider is never wrapped twice.
    return (delegate instanceof DoubleCheck)
        ? (Provider<T>) delegate
        : new DoubleCheck<T>(delegate);
  }


  /** Checks that a recursive call did not already store a different instance. */
  public static Object checkSame(Object currentInstance, Object newInstance) {
    // The monitor is reentrant, so a recursive get on the same thread may already have stored a
    // value. Only the identical reference is accepted.
    if (currentInstance != UNINITIALIZED
        && currentInstance != newInstance) {
      throw new IllegalStateException("Scoped provider was invoked recursively returning "
          + "different results: " + currentInstance + " & " + newInstance + ". This is likely "
          + "due to a circular dependency.");
    }
    return newInstance;
  }

  @Override
  public T get() {
    Object result = instance;
    if (result == UNINITIALIZED) {
      synchronized (this) {
    	  // Read again under the lock, because another thread may have filled the instance while
    	  // this one waited.
    	  result = instance;
      	if (result == UNINITIALIZED) {
          result = delegate.get();
          // Passes the field rather than the sentinel, so a value stored by a recursive call is
          // compared with this result.
          instance = checkSame(instance, result);
          // Dropped once the instance is set, because the delegate is never called again.
          delegate = null;
      	}
      }
    }
    return (T) result;
  }
}
