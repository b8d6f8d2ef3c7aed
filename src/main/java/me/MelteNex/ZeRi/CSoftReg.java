package me.MelteNex.ZeRi;

import android.content.Context;
import android.provider.Settings;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Random;

/**
 * The registration: reg.dat holds the serial and the registration code, one a line. The code is
 * three '-'-separated parts, each checked against a value derived from the serial.
 */
class CSoftReg {
	public String Fsoftsn = "";
	private String m_code = "";
	private String m_path;
	private Context m_context;

	public CSoftReg(Context context) {
		m_context = context;
	}

	public void Create(String path) {
		m_path = path;
		Fsoftsn = "";
		// Only a missing reg.dat gets a new serial; an existing file keeps the serial it already
		// holds.
		if (!new File(path).exists()) {
			String sn = Settings.Secure.getString(m_context.getContentResolver(), Settings.Secure.ANDROID_ID);
			// When there is no ANDROID_ID the serial is a random 64-bit hex value, so it changes
			// whenever reg.dat is recreated.
			if (sn == null || sn.length() == 0)
				sn = Long.toHexString(new Random().nextLong());
			Save(sn.toUpperCase(), "");
		}
		try {
			BufferedReader r = new BufferedReader(new FileReader(path));
			String sn = r.readLine(), code = r.readLine();
			r.close();
			// A missing line reads as empty, and an empty serial makes every ChkPart false.
			Fsoftsn = sn == null ? "" : sn;
			m_code = code == null ? "" : code;
		} catch (IOException e) {
			Fsoftsn = "";
		}
	}

	// stores a typed registration code beside the serial
	public void SetRegCode(String code) {
		m_code = code.trim();
		Save(Fsoftsn, m_code);
	}

	private void Save(String sn, String code) {
		try {
			// The whole file is rewritten, so the serial and the code are always stored together.
			FileWriter w = new FileWriter(m_path);
			w.write(sn + "\n" + code + "\n");
			w.close();
		} catch (IOException e) {
			// an unwritable file leaves the serial empty
		}
	}

	// part i of the code against a hash of the serial
	private boolean ChkPart(int i, int mul) {
		String[] part = m_code.split("-");
		// The code needs exactly three parts: "A-B" and "A-B-C-D" both fail.
		if (part.length != 3 || Fsoftsn.length() == 0)
			return false;
		// The hash overflows int silently and only its low 16 bits are compared. For example,
		// serial "A" with i=0 and mul=31 gives 1*31+65 = 96, which must match "0060" in any case.
		int h = i + 1;
		for (int k = 0; k < Fsoftsn.length(); k++)
			h = h * mul + Fsoftsn.charAt(k);
		return part[i].equalsIgnoreCase(String.format("%04X", h & 0xFFFF));
	}

	public boolean ChkNumA() {
		return ChkPart(0, 31);
	}

	public boolean ChkNumB() {
		return ChkPart(1, 37);
	}

	public boolean ChkNumC() {
		return ChkPart(2, 131);
	}
}
