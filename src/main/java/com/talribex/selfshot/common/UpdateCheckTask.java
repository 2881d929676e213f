/*
 * AsyncTask that does its work off the main thread and handles the result on it. doInBackground
 * asks UpdateChecker about the package of UpdateChecker.appContext. onPostExecute then shows the
 * RatePromptHelper store dialog with an Update button.
 */
package com.talribex.selfshot.common;

import android.os.AsyncTask;

import com.talribex.selfshot.R;

/**
 * Asks the store in the background whether a newer version of this app exists, and if so offers
 * the update in a dialog.
 */
final class UpdateCheckTask extends AsyncTask<String, Void, Boolean> {

    @Override
    protected Boolean doInBackground(String... params) {
        return UpdateChecker.isUpdateAvailable(UpdateChecker.appContext.getPackageName());
    }

    @Override
    protected void onPostExecute(Boolean updateAvailable) {
        if (updateAvailable) {
            // The null editor means choosing Update opens the store page without touching the
            // dontshowagain flag.
            RatePromptHelper.showStoreDialog(UpdateChecker.appContext, "A new version of "
                    + UpdateChecker.appContext.getString(R.string.app_name) + " is available.", "Update", null);
        }
    }
}
