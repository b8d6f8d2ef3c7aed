package me.MelteNex.ZeRi;

/**
 * More analysis of the day: 四柱纳音, 冲煞 or 宜忌详解, preselected by the extra "selItem".
 */
public class ShowDecDlg extends RiOtherDlg {
	@Override
	protected String[] GetTitles() {
		// The order matches GetDecText's item 0, 1 and other.
		return new String[] {"四柱纳音", "冲煞", "宜忌详解"};
	}

	@Override
	protected int GetSelected() {
		return getIntent().getIntExtra("selItem", 0);
	}

	@Override
	protected String GetText(int item) {
		// The text is rebuilt from the current input on every selection.
		return main.m_zeRi.GetDecText(item);
	}
}
