package com.nordavio.http.asynctask;

/**
 * The app's background task base: doInBackground off the main thread, onPostExecute on it
 * (android.os.AsyncTask's behaviour, which this keeps as is).
 */
public abstract class AsyncTask<Params, Progress, Result> extends android.os.AsyncTask<Params, Progress, Result> {
}
