// Stand-in for Play services' Task (com.google.android.gms.tasks): a task already done, holding its
// result or its exception; getResult(Class) only, the member the SDK calls.
package com.google.android.gms.tasks;

public class Task<TResult> {
	private final TResult mResult;
	private final Exception mException;

	/** Stand-in only: a done task with its result, or its exception when that is not null. */
	public Task(TResult result, Exception exception) {
		mResult = result;
		mException = exception;
	}

	/** The result; the task's exception when it failed with one of exceptionType. */
	public <X extends Throwable> TResult getResult(Class<X> exceptionType) throws X {
		if (mException == null) {
			return mResult;
		}
		if (exceptionType.isInstance(mException)) {
			throw exceptionType.cast(mException);
		}
		// Where the real Task throws RuntimeExecutionException wrapping the failure, this stub
		// throws IllegalStateException instead.
		throw new IllegalStateException(mException);
	}
}
