/*
 * Draws the whole chart screen and routes touches. onDraw paints the bottom menu bar and the date
 * banner, then draws the day's text from CZeRi.GetDayText or the month grid, depending on
 * g_selPic. onTouchEvent splits the height into three zones that match what is drawn. Both methods
 * read the shared main state (m_input, m_panFlag, m_zeRi), so they show whatever was set there
 * last.
 */
package me.MelteNex.ZeRi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * The chart: g_selPic 0 the day's text, 1 the month as a grid with each day's 建除 officer. Touch
 * the top fifth to set the date, the bottom bar for the menu, elsewhere for the day's text page.
 */
public class ZeRiPic extends View {
	private Paint m_paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public ZeRiPic(Context context) {
		super(context);
	}

	/**
	 * The menu bar is a tenth of the height; drawing and touch both use it, so they always agree.
	 */
	private int BarHeight() {
		return getHeight() / 10;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth(), h = getHeight(), bar = BarHeight();
		float size = Math.max(w / 20f, 12);
		canvas.drawColor(Color.WHITE);
		m_paint.setTextSize(size);
		m_paint.setColor(Color.rgb(0, 0, 128));
		canvas.drawRect(0, h - bar, w, h, m_paint);
		m_paint.setColor(Color.WHITE);
		m_paint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText("菜单", w / 2f, h - bar / 2f + size / 3, m_paint);
		m_paint.setColor(Color.BLACK);
		m_paint.setTextAlign(Paint.Align.LEFT);
		// An invalid date draws only the notice and the bar.
		if (!main.m_panFlag) {
			canvas.drawText("不存在这个日期，请先调整时间", size, h / 2f, m_paint);
			return;
		}
		short[] d = main.m_input.date;
		// Index 5 (seconds) is read here, so main.m_input.date needs at least six entries.
		canvas.drawText(String.format("%d年%d月%d日 %d:%02d:%02d（点此改时间）", d[0], d[1], d[2], d[3], d[4], d[5]), size,
				size * 2, m_paint);
		if (main.m_zeRi.g_selPic == 0) {
			float y = h / 5f;
			for (String line : main.m_zeRi.GetDayText().split("\n")) {
				// long lines wrap at the right edge
				while (line.length() > 0) {
					int n = m_paint.breakText(line, true, w - 2 * size, null);
					y += size * 1.5f;
					canvas.drawText(line.substring(0, n), size, y, m_paint);
					line = line.substring(n);
				}
			}
			return;
		}
		// the month grid, weeks from Sunday
		float cw = w / 7f, ch = (h * 0.8f - bar) / 7;
		JD_Calc jd = new JD_Calc();
		// The hour is set to 12 so the rule that 23 h moves to the next day's pillar never shifts
		// a cell's officer.
		short[] day = {d[0], d[1], 1, 12, 0};
		// floor(JD + 1.5) % 7 gives 0 for Sunday. For example, 2000-01-01 has JD 2451544.5, which
		// gives 2451546 % 7 = 6, Saturday.
		int first = (int) Math.floor(jd.JD(d[0], d[1], 1) + 1.5) % 7;
		m_paint.setTextAlign(Paint.Align.CENTER);
		for (int i = 0; i < 7; i++)
			canvas.drawText(CZeRi.Week[i], cw * (i + 0.5f), h / 5f + ch / 2, m_paint);
		// days 1582-10-05..14 don't exist: skip them, the month goes on
		for (int i = 0; day[2] <= 31; day[2]++) {
			if (!main.m_zeRi.Isgldate(day))
				continue;
			int cell = first + i++;
			// The +1.5 row offset leaves the first grid row to the weekday header.
			float x = cw * (cell % 7 + 0.5f), y = h / 5f + ch * (cell / 7 + 1.5f);
			m_paint.setColor(day[2] == d[2] ? Color.RED : Color.BLACK);
			canvas.drawText(String.valueOf(day[2]), x, y, m_paint);
			canvas.drawText(main.m_zeRi.GetJianChu(day), x, y + size, m_paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every event is consumed, but only a finger lift acts.
		if (event.getAction() != MotionEvent.ACTION_UP)
			return true;
		Activity act = (Activity) getContext();
		if (event.getY() < getHeight() / 5f) {
			act.startActivityForResult(new Intent(act, InputDlg.class), main.Ret_Pai);
		} else if (event.getY() > getHeight() - BarHeight()) {
			act.startActivityForResult(new Intent(act, CusMenuDlg.class), main.Ret_Cus_Menu_One);
		} else if (main.m_panFlag) {
			main.m_txtShow.setText(main.m_zeRi.GetDayText());
			act.setContentView(main.layoutMain);
		}
		return true;
	}
}
