package com.mellarel.security.mobileaccess;

/**
 * Ref is a type which holds a mutable reference to an object. This
 * is useful when passing values to callback functions.
 *
 * @param <T> the type of the held value
 */
class Ref<T> {
  /**
   * Lets a lambda capture a final Ref and still change the held value. It is not synchronised.
   */
  Ref(final T value) {
    this.mValue = value;
  }

  public T get() {
    return mValue;
  }

  public void set(T value) {
    mValue = value;
  }

  private T mValue;
}
