package com.bralevo.task;

import android.os.AsyncTask;

import com.example.androidgridupdatedadapter.utils.PrintLogs;

import java.util.concurrent.RejectedExecutionException;

/**
 * An AsyncTask whose start never throws: when the executor refuses it, the task is skipped.
 */
public abstract class TinySafeAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

	@SafeVarargs
	public final void safeExecute(Params... params) {
		try {
			execute(params);
		} catch (RejectedExecutionException e) {
			PrintLogs.printInfo("TinySafeAsyncTask skipped: " + e.getMessage());
		}
	}
}
