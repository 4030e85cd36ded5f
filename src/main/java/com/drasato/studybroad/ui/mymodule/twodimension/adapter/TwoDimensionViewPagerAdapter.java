/*
 * Shows one pager page per code in the array: each page inflates an item layout, builds a signed
 * link from that code, the time value and a string resource, renders the link as a QR bitmap and
 * fills in the code, name and school labels. The constructor that takes a listener is the one that
 * supplies the array and texts; getCount and instantiateItemView both read the array, and qr_code
 * does the rendering.
 */
package com.drasato.studybroad.ui.mymodule.twodimension.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.drasato.ielts.teacher.R;
import com.drasato.studybroad.tool.AppUtils;
import com.drasato.studybroad.ui.baseadapter.BasePagerAdapter;

import java.util.Hashtable;

public class TwoDimensionViewPagerAdapter extends BasePagerAdapter {
	private Context mContext;
	private String[] twodimension;
	private String time;
	private String timeSign;
	private String sName;
	private String teacherCodes;
	private String schoolName;

	public TwoDimensionViewPagerAdapter(Context context) {
		this.mContext = context;

	}

	public TwoDimensionViewPagerAdapter(Context context,
			OnPageClickListener listener, String[] twodimension2, String time,
			String sName, String teacherCodes, String schoolName) {

		super(listener);
		this.mContext = context;
		this.twodimension = twodimension2;
		this.time = time;
		this.sName = sName;
		this.teacherCodes = teacherCodes;
		this.schoolName = schoolName;
	}

	@Override
	public int getCount() {
		// One page per entry in the code array given to the listener constructor.
		return twodimension.length;
	}

	@Override
	public View instantiateItemView(int position) {
		View view = View.inflate(mContext, R.layout.item_twodimension, null);
		// The signature is the MD5 of time, this page's code and a string resource, joined in that
		// order and lowercased before hashing; it is kept in a field, so it always holds the value
		// from the most recently built page.
		timeSign = AppUtils
				.getInstance(mContext)
				.getMD5(
						(time + twodimension[position] + mContext.getResources()
								.getString(R.string.tdtimekey)).toLowerCase());
		// The query carries the code, the time and the signature made from both, so each scanned
		// link pairs a code with the time it was signed for.
		String web1 = "http://i.portal.example/u.aspx?usercode=" + twodimension[position]+"&usertype=2&now="+time+"&timeSign="+timeSign+"&t=5";
		try {
			Bitmap bm = qr_code(web1, BarcodeFormat.QR_CODE);
			ImageView img = (ImageView) view
					.findViewById(R.id.item_twodimension_iv);
			img.setImageBitmap(bm);
			TextView item_twodimension_tv = (TextView) view
					.findViewById(R.id.item_twodimension_tv);

			TextView username_tv = (TextView) view
					.findViewById(R.id.username_tv);
			username_tv.setText(sName);
			TextView teacher_school_tv = (TextView) view
					.findViewById(R.id.teacher_school_tv);
			teacher_school_tv.setText(schoolName);
			item_twodimension_tv.setText(twodimension[position]);

		} catch (WriterException e) {
			e.printStackTrace();
		}

		return view;
	}

	public Bitmap qr_code(String string, BarcodeFormat natureType)
			throws com.google.zxing.WriterException {
		MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
		Hashtable<EncodeHintType, String> hst = new Hashtable<EncodeHintType, String>();
		hst.put(EncodeHintType.CHARACTER_SET, "UTF-8"); // 设置字符编码
		// Asks for an 800x800 matrix; the real size is read back from the matrix below rather than
		// assumed.
		BitMatrix bitMatrix = multiFormatWriter.encode(string, natureType, 800,
				800, hst);
		int width = bitMatrix.getWidth();
		int height = bitMatrix.getHeight();
		int[] pixels = new int[width * height];

		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				if (bitMatrix.get(x, y)) {
					// Set modules become opaque black; unset ones stay 0, which is fully
					// transparent in ARGB_8888 rather than white.
					pixels[y * width + x] = 0xff000000;
				}
			}
		}

		Bitmap bitmap = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);
		// The stride equals the width because the array is laid out row after row with no padding.
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}

}
