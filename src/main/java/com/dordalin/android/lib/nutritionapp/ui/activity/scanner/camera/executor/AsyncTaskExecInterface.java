/*
 * Abstraction over starting an AsyncTask with typed arguments; implementations decide the
 * execution.
 */
package com.dordalin.android.lib.nutritionapp.ui.activity.scanner.camera.executor;

import android.os.AsyncTask;

public interface AsyncTaskExecInterface {

  <T> void execute(AsyncTask<T,?,?> task, T... args);

}
