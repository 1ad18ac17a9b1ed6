/*
 * Update-installer screen for MainActivity. Its constructor looks up the cancel button, progress
 * bar and two text views by id and stores them in fields inherited from UpdateScreen. createView
 * returns the installer panel view.
 */
package app.player2;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.player.MainActivity;
import app.update.UpdateScreen;
import lorrevel.trax.android.R;

public final class UpdateInstallerPanel extends UpdateScreen<MainActivity> {

    public UpdateInstallerPanel(MainActivity activity) {
        super(activity);

        View btnUpdateInstallerCancel = findView(R.id.btnUpdateInstallerCancel);
        ProgressBar barUpdateInstallerProgress = (ProgressBar) findView(R.id.barUpdateInstallerProgress);
        TextView txtUpdateInstallerInfo = (TextView) findView(R.id.txtUpdateInstallerInfo);
        TextView txtUpdateInstallerValue = (TextView) findView(R.id.txtUpdateInstallerValue);

        // The views cross names: txtUpdateInstallerInfo goes into progressText and
        // txtUpdateInstallerValue into infoView.
        this.cancelButton = btnUpdateInstallerCancel;
        this.progressBar = barUpdateInstallerProgress;
        this.progressText = txtUpdateInstallerInfo;
        this.infoView = txtUpdateInstallerValue;
    }

    @Override
    public View createView() {
        return findView(R.id.updateInstallerPanel);
    }

}
