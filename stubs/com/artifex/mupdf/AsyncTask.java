/*
 * Replacement for the MuPDF viewer library's AsyncTask (the library is served by no registry
 * here): hands on to Android's AsyncTask.
 */
package com.artifex.mupdf;

public abstract class AsyncTask<Params, Progress, Result> extends android.os.AsyncTask<Params, Progress, Result> {
}
