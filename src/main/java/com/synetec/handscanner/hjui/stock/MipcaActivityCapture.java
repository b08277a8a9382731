/*
 * Shows a live camera preview, decodes barcodes through CaptureActivityHandler, and hands the
 * decoded text back to the calling screen via setResult with productId, barcodePIDStr, optional
 * pkNums and originalCode extras. Intent extras read in initData, plus the "isScan" value from
 * AppContext, choose how productId is cut from the raw text: URL query parsing, Constant helpers,
 * or confirmPick stripping trailing quantity digits. The camera opens only once a surface exists,
 * either directly in onResume or later in surfaceCreated. onPause closes the driver and drops the
 * handler, so each resume builds a fresh decoding handler.
 */
package com.synetec.handscanner.hjui.stock;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.MyIntegerUtils;
import com.synetec.handscanner.util.SharedPreferencesHelper;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.zxing.camera.CameraManager;
import com.synetec.handscanner.zxing.decoding.CaptureActivityHandler;
import com.synetec.handscanner.zxing.decoding.InactivityTimer;
import com.synetec.handscanner.zxing.view.ViewfinderView;
import com.synetec.wmshelper.R;

import java.io.IOException;
import java.util.Vector;

public class MipcaActivityCapture extends BaseActivity implements SurfaceHolder.Callback ,View.OnClickListener {

	private CaptureActivityHandler handler;
	private ViewfinderView viewfinderView;
	private boolean hasSurface;
	private Vector<BarcodeFormat> decodeFormats;
	private String characterSet;
	private InactivityTimer inactivityTimer;

	/**
	 * True means the torch is off and the next click turns it on; onClick passes this value to
	 * setFlashLight before flipping it.
	 */
	private boolean isOpen=  true;
	ImageView img_light;
	SharedPreferencesHelper sp;
	int isAddepcdata = 0 ;  // 是否需要直接连带g或者多条码值 1 需要
	double isScane = 0 ;  // 是否连续扫描
	int morevalue = 0;  // 是否是条码存起来之后的扫码
	int ignorecomparenum = 0;// 忽略comparenumChoose,的数值，如果大于0忽略

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
		// A missing or empty "isScan" value leaves isScane at 0, which counts as not continuous in
		// the branch test of handleDecode.
		Object obj = AppContext.getInstance().get("isScan");
		if(!StringUtil.isEmpty(obj)) {
			isScane = StringUtil.parseDouble(obj.toString());
		}
		// CameraManager must be initialised before initCamera calls CameraManager.get() on resume
		// or surface creation.
		CameraManager.init(getApplication());
		initData();
		sp = new SharedPreferencesHelper(MipcaActivityCapture.this);
		viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		img_light	=findViewById(R.id.img_light);
		img_light.setOnClickListener(this);
		tv_title.setText("二维码扫描");
		RelativeLayout rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		rl_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MipcaActivityCapture.this.finish();
			}
		});

		// Starts false so the first onResume registers the surface callback instead of opening the
		// camera on a surface that is not ready.
		hasSurface = false;
		inactivityTimer = new InactivityTimer(this);
		initBeepSound();
	}

	private void initData() {
		Intent intent = getIntent();
		if (intent != null) {
			// Absent extras default to 0, which in handleDecode leads to the confirmPick branch
			// unless the other checks in that condition match.
			isAddepcdata =  intent.getIntExtra("addepcdata",0);

			ignorecomparenum =  intent.getIntExtra("ignorecomparenum",0);

			morevalue =  intent.getIntExtra("morevalue",0);

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		// When the surface survived a pause, surfaceCreated will not fire again, so the camera
		// must be opened here.
		if (hasSurface) {
			initCamera(surfaceHolder);
		} else {
			surfaceHolder.addCallback(this);
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		decodeFormats = null;
		characterSet = null;

		playBeep = true;
		AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
		// Silent or vibrate ringer modes suppress the beep; vibration stays on either way.
		if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			playBeep = false;
		}
		vibrate = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (handler != null) {
			handler.quitSynchronously();
			handler = null;
		}
		CameraManager.get().closeDriver();
		// Resets the torch flag and icon to the off state, because the camera driver was just
		// closed.
		if (!isOpen) {
			isOpen = true;
			img_light.setImageResource(R.mipmap.guandeng);

		}
	}

	@Override
	protected void onDestroy() {
		inactivityTimer.shutdown();
		super.onDestroy();
	}

	/**
	 * Handler scan result
	 */
	public void handleDecode(Result result, Bitmap barcode) {
		inactivityTimer.onActivity();
		playBeepSoundAndVibrate();
		String str = result.getText();
		// Any exception while building the result is only printed, and the activity then stays
		// open without setting a result.
		try {
			// An empty decode shows a toast and leaves the screen scanning rather than returning.
			if (str.equals("")) {
				Toast.makeText(MipcaActivityCapture.this, "Scan failed!", Toast.LENGTH_SHORT).show();
			} else {
				handler.sendEmptyMessage(R.id.restart_preview);
				Intent intent = new Intent();
				if (morevalue == 1) {
					String productId = "";
					if(str.toLowerCase().contains("http")&&str.toLowerCase().contains("pcd=")) {
						String scancode  = str;
						if(sp != null && sp.getInt("scan_local_serve") == 1){
							// 如果是本地服务器的话，将条码里的-都去掉
							scancode = str.toLowerCase().replace("-","");
						}
						// The search uses the lowercased copy so "PCD=" also matches, and the cut
						// stops at the next "&" if there is one.
						scancode =  scancode.substring(scancode.toLowerCase().indexOf("pcd=") +"pcd=".length());
						if (scancode.indexOf("&") >= 0) {
							scancode = scancode.substring(0, scancode.indexOf("&"));
						}
						productId = scancode;
					}else{
						productId = str;
					}

					String pid = "";
					if(str.toLowerCase().contains("http")&&str.toLowerCase().contains("pid=")) {
						// Unlike pcd, the pid value is always lowercased with dashes removed, so
						// "pid=AB-1" yields "ab-1" stripped to "ab1".
						String scancode  = str.toLowerCase().replace("-","");
						scancode =  scancode.substring(scancode.indexOf("pid=") +"pid=".length());
						if (scancode.indexOf("&") >= 0) {
							scancode = scancode.substring(0, scancode.indexOf("&"));
						}
						pid = scancode;
					}

					if(str.toLowerCase().contains("http")&&str.toLowerCase().contains("pcd=")&&str.toLowerCase().contains("pk=")) {
						String scancode  = str.toLowerCase().replace("-","");
						scancode =  scancode.substring(scancode.indexOf("pk=") +"pk=".length());
						if (scancode.indexOf("&") >= 0) {
							scancode = scancode.substring(0, scancode.indexOf("&"));
						}
						String pkNums = "";
						// A pk value that parses to 0.0 is sent as "1"; otherwise the parsed
						// number's string form is sent.
						if(MyIntegerUtils.parseDouble(scancode)==0.0){
							pkNums ="1";
						}else{
							pkNums =""+ MyIntegerUtils.parseDouble(scancode);
						}
						intent.putExtra("pkNums", pkNums);
					}
					// With local server enabled and isScanCutCode 2, inner spaces are removed from
					// productId as well as the outer ones.
					if(sp != null && sp.getInt("scan_local_serve") == 1&& sp.getInt("isScanCutCode") == 2){
						intent.putExtra("productId", "" + productId.trim().replaceAll(" ",""));
					}else{
						intent.putExtra("productId", "" + productId.trim());
					}
					intent.putExtra("barcodePIDStr", StringUtil.isMatches(pid) ? pid : "");
				}else if (isAddepcdata == 1&&isScane!=1 || StringUtil.isEmpty("https://service.example/appservice.asmx/") || ignorecomparenum>0) {
					String productId = Constant.getBarcode(str);//截取出有效的条码
					String pid = Constant.getBarcodePID(str);
					String pkNums =  Constant.getBarcodePK(str);
					if(sp != null && sp.getInt("scan_local_serve") == 1&& sp.getInt("isScanCutCode") == 2){
						intent.putExtra("productId", "" + productId.trim().replaceAll(" ",""));
					}else{
						intent.putExtra("productId", "" + productId.trim());
					}
					intent.putExtra("barcodePIDStr", StringUtil.isMatches(pid) ? pid : "");
					if(!StringUtil.isEmpty(pkNums)){
						intent.putExtra("pkNums", pkNums);
					}
				}else{
					String productId = Constant.getBarcode(str);
					String pid = Constant.getBarcodePID(str);
					String pkNums =  Constant.getBarcodePK(str);
					if(sp != null && sp.getInt("scan_local_serve") == 1&& sp.getInt("isScanCutCode") == 2){
						intent.putExtra("productId", "" + confirmPick(productId.trim().replaceAll(" ","")));
					}else{
						intent.putExtra("productId", "" + confirmPick(productId.trim()));
					}
					intent.putExtra("barcodePIDStr", StringUtil.isMatches(pid) ? pid : "");
					if(!StringUtil.isEmpty(pkNums)){
						intent.putExtra("pkNums", pkNums);
					}

				}
				// The untouched decoded text is always returned so callers can reparse it.
				intent.putExtra("originalCode", str);
				setResult(RESULT_OK, intent);
				finish();

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private SoundPool soundPool;
	private boolean playBeep;
	private boolean vibrate;

	/** 出错提示音载入 soundPool，是它的 1 号音。 */
	private void initBeepSound() {
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// One stream is enough because only the single error sound is played through this pool.
		soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		soundPool.load(this, R.raw.cuowu, 1);
	}

	/** 扫到码：响一声，振动一下。 */
	private void playBeepSoundAndVibrate() {
		if (playBeep) {
			// A new player is created per scan and releases itself on completion; if create
			// returns null the beep is skipped.
			MediaPlayer mediaPlayer = MediaPlayer.create(this, R.raw.beep);
			if (mediaPlayer != null) {
				mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						mp.release();
					}
				});
				mediaPlayer.start();
			}
		}
		if (vibrate) {
			((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(200L);
		}
	}

	private void playSound(int sound, int loop) {
		// A loop value of 0 plays the sample once at full left and right volume.
		soundPool.play(sound, 1f, 1f, 1, loop, 1f);
	}

	/**
	 * 读取条码的计算方式
	 */
	private String confirmPick(String codenum) {
		try {
			String result = "";
			// An empty code plays error sound 1 and shows a toast before returning "".
			if(StringUtil.isEmpty(codenum)){
				playSound(1, 0);
				ToastUtil.showmToast(getApplicationContext(), "条形码不能为空", 1);
				return result;
			}else{
				String str = codenum.trim();
				int lengh = str.length();
				if(lengh>=3){
					if(str.indexOf(".")!=-1){
						int indexo = str.indexOf(".")-3;
						if(indexo>=0){
							result = (str.substring(0, str.indexOf(".")-3));
						}else{
							ToastUtil.showToast(getApplicationContext(),"条码制定有问题，小数点前面的三位也是数量");
						}
					}else{
						result = (str.substring(0, lengh-3));
					}
				}

				return  result;
			}
		} catch (NumberFormatException e) {
			ToastUtil.showmToast(getApplicationContext(), "格式转化有问题", 1);
		}
		return "";
	}

	/**
	 * Initialize the camera
	 */
	private void initCamera(SurfaceHolder surfaceHolder) {
		// If opening the driver throws an IOException or RuntimeException, no handler is created
		// and no decoding takes place until a later resume succeeds.
		try {
			CameraManager.get().openDriver(surfaceHolder);
		} catch (IOException ioe) {
			return;
		} catch (RuntimeException e) {
			return;
		}
		// Keeps an existing handler so a repeat open does not start a second decode loop; onPause
		// nulls it so the next resume creates a new one.
		if (handler == null) {
			handler = new CaptureActivityHandler(MipcaActivityCapture.this, decodeFormats,
					characterSet);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Guards against opening the camera twice if the callback fires after onResume has already
		// done it.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Clearing the flag makes the next onResume register the callback again and wait for a new
		// surface.
		hasSurface = false;

	}

	public ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

	public Handler getHandler() {
		// Returns null until initCamera succeeds and again after onPause.
		return handler;
	}

	public void drawViewfinder() {
		viewfinderView.drawViewfinder();

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.img_light) {
			CameraManager.get().setFlashLight(isOpen);
			if (isOpen) {
				isOpen = false;
				img_light.setImageResource(R.mipmap.kaideng);
			}else {
				isOpen = true;
				img_light.setImageResource(R.mipmap.guandeng);
			}
		}
	}
}
