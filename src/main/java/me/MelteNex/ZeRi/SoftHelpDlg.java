/*
 * Reuses the ShowTextDlg screen, overriding only its text with the help string.
 */
package me.MelteNex.ZeRi;

/**
 * The help text.
 */
public class SoftHelpDlg extends ShowTextDlg {
	@Override
	protected String GetText() {
		return getString(R.string.Id_HelpText);
	}
}
