/*
 * Callback invoked with its sender plus any number of untyped extra arguments.
 */
package com.alteria.mobilebase.api.ui;

public interface EventCallback<T>
{
	void invoke(T sender, Object... args);
}
