/*
 * After a quick registration, shows the generated account name and password and offers three
 * exits: close, save a screenshot, or send the details to a phone number. Close and screenshot
 * both store the username and token through UtilTools before leaving; the send button does not.
 * Every exit calls the OnDismissDialog listener when one is set and otherwise dismisses the
 * dialog. The screenshot renders the window's decor view into a bitmap, writes a JPEG to the app's
 * external Pictures directory, and then copies it into the system gallery with updatePhotoAlbum.
 */
package com.velvaro.sys.sdk.dialog;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.FileUtils;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velvaro.sys.sdk.ElvoViaCenterSDK;
import com.velvaro.sys.sdk.http.SCCApi;
import com.velvaro.sys.sdk.http.SCCHttpListener;
import com.velvaro.sys.sdk.http.SCCHttpUtils;
import com.velvaro.sys.sdk.utils.FormVerifyUtils;
import com.velvaro.sys.sdk.utils.ResourceUtils;
import com.velvaro.sys.sdk.utils.SCCLogger;
import com.velvaro.sys.sdk.utils.SCC_GameCofigUtil;
import com.velvaro.sys.sdk.utils.UtilTools;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.FileNameMap;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SCCQuickRegisterSuccessDialog extends SCCBaseDialog {

	private Button mClose;
	private Button mSendTv;
	private String userName;
	private String password;
	private TextView mUserNameTv;
	private TextView mPasswordTv;
	private Button mButtonPrintscreenSave;
	private String mobile;
	private EditText mPhoneEt;
	private Context context;
	private LinearLayout scc_register_win_page_phone_LL;
	private OnDismissDialog onDismissDialog;

	final String[] PERMISSIONS = {
			Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.READ_EXTERNAL_STORAGE};

	private Boolean isClickOne = true;

	public SCCQuickRegisterSuccessDialog(Context context,final String username, String password,final String token) {
		super(context);
		// The content view must be set before the findViewById calls below, or they find nothing.
		setContentView(ResourceUtils.getLayoutId(context,"scc_register_win_page"));
		this.context = context;
		getWindow().getDecorView().setDrawingCacheEnabled(true);
		getWindow().getDecorView().buildDrawingCache();
		userName = username;
		this.password = password;
		mUserNameTv = (TextView) findViewById(ResourceUtils.getId(mContext,"tv_ch_win_account"));
		mPasswordTv = (TextView) findViewById(ResourceUtils.getId(mContext,"tv_ch_win_pass"));
		mPhoneEt = (EditText) findViewById(ResourceUtils.getId(mContext,"et_ch_quick_regist_phone"));
		mSendTv = (Button) findViewById(ResourceUtils.getId(mContext,"but_ch_send"));
		mClose = (Button) findViewById(ResourceUtils.getId(mContext,"but_ch_reg_win_get_back"));

		scc_register_win_page_phone_LL = (LinearLayout) findViewById(ResourceUtils.getId(mContext,"scc_register_win_page_phone_LL"));
		// Login type "2" hides the phone row, leaving only close and screenshot.
		if ("2".equals(SCC_GameCofigUtil.get_Elvovia_LOGIN_TYPE(mContext))) {
			scc_register_win_page_phone_LL.setVisibility(View.GONE);
		}
		mButtonPrintscreenSave = (Button) findViewById(ResourceUtils.getId(mContext,"but_ch_printscreen_save"));
		mUserNameTv.setText(username);
		mPasswordTv.setText(password);
		mClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UtilTools.updateUserNameList(username);
				UtilTools.saveUserToken(username,token);
				if(onDismissDialog != null){
					onDismissDialog.onClick();
				}else{
					dismiss();
				}
			}
		});

		mButtonPrintscreenSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UtilTools.updateUserNameList(username);
				UtilTools.saveUserToken(username,token);
				//截屏实现的方法
				saveImageToGallery();
				if(onDismissDialog != null){
					onDismissDialog.onClick();
				}else{
					dismiss();
				}

			}
		});

		mSendTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {


				mobile = mPhoneEt.getText().toString().trim();
				// An invalid number keeps the dialog open with a toast. A valid one sends the
				// details and closes at once without waiting for the reply, and the success toast
				// may appear afterwards.
				if(!FormVerifyUtils.checkMobile(mobile)){
					Toast.makeText(mContext, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
					return;
				}
				else{
					sendUserInfo();
					if(onDismissDialog != null){
						onDismissDialog.onClick();
					}else{
						dismiss();
					}
				}
				
			}
		});
	}

	@Override
	public void show() {

		super.show();
	}

	/**
	 * Posts the name, password and entered mobile to SEND_ACCOUNT_INFO. Only success gets a toast.
	 */
	private void sendUserInfo(){
        try {
             Map<String, String> params = new HashMap<>();
            params.put("userName", userName);
            params.put("password", password);
            params.put("mobile", mobile);
            SCCHttpUtils.post(SCCApi.SEND_ACCOUNT_INFO, params, new SCCHttpListener() {
				@Override
				public void onSuccess(JSONObject json, String msg) {
					UtilTools.showToast("账号信息已发送您的手机，请注意查收并保管！");
				}  
			}); 
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	private void screenShotView(){
        View view = getWindow().getDecorView();
        Bitmap temBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(temBitmap);
        view.draw(canvas);
        //保存图片到某个目录
        String CAMERA_DIR = "/sdcard";
        File fileDir =new File(CAMERA_DIR);
        if(!fileDir.exists()){
            fileDir.mkdirs();
        }
        String path = CAMERA_DIR+"/"+"view_screen.png";
        try {
            FileOutputStream foStream = new FileOutputStream(path);
            temBitmap.compress(Bitmap.CompressFormat.PNG,100,foStream);
            foStream.flush();
            foStream.close();
            Toast.makeText(context, "截屏成功,请在相册目录下("+path+")查看", Toast.LENGTH_LONG).show();
        } catch (Exception e) {
        	SCCLogger.i("Show======" + e.toString());
        }
    }

	private void saveImageToGallery() {

		View view = getWindow().getDecorView();
		// The bitmap matches the decor view's current size, and view.draw paints the whole dialog
		// into it.
		Bitmap temBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(temBitmap);
		view.draw(canvas);
		// An app-specific external Pictures directory, reached through the SDK activity's
		// application.
		final String galleryPath = ElvoViaCenterSDK.getActivity().getApplication().getExternalFilesDir(Environment.DIRECTORY_PICTURES)
				.getAbsolutePath();
		SCCLogger.d("saveImageToGallery==" + galleryPath);
		// 首先保存图片
		File appDir = new File(galleryPath);
		if (!appDir.exists()) {
			SCCLogger.d("appDir=1=");
			appDir.mkdirs();
		}
		SCCLogger.d("appDir=2=");
		// The millisecond timestamp prefix gives each save its own file name.
		String fileName = System.currentTimeMillis() + "view_screen.jpg";
		File file = new File(appDir, fileName);

		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
			//通过io流的方式来压缩保存图片
			temBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.flush();
			fos.close();

		} catch (FileNotFoundException e) {

			e.printStackTrace();
			// On a write error the gallery step is skipped, so a partial file is never inserted.
			return;
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}

		//把文件插入到系统图库
		updatePhotoAlbum(context, file, fileName);
		SCCLogger.d("截屏成功,请在相册目录下查看");
	}


	/**
	 * On Android Q and later, it inserts a MediaStore row under DCIM and copies the file's bytes
	 * into it, returning early if no row is created. Earlier versions use insertImage and also
	 * broadcast a media scan for the file.
	 */
	public static void updatePhotoAlbum(Context mContext, File file, String fileName) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

			ContentValues values = new ContentValues();
			values.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
			// The MIME type comes from the file extension, so a ".jpg" name gives image/jpeg.
			values.put(MediaStore.Images.Media.MIME_TYPE, getMimeType(file));
			values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM);
			ContentResolver contentResolver = mContext.getContentResolver();
			Uri uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			if (uri == null) {
				return;
			}

			try {
				OutputStream out = contentResolver.openOutputStream(uri);
				FileInputStream fis = new FileInputStream(file);

				// android.os.FileUtils.copy exists from API 29, which this Q-only branch
				// guarantees.
				FileUtils.copy(fis, out);
				fis.close();
				out.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			try {
				MediaStore.Images.Media.insertImage(mContext.getContentResolver(), file.getAbsolutePath(), fileName, null);
			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
			}

			Uri uri = Uri.fromFile(file);
			mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
		}
	}

	/**
	 * Looks up the type by file name extension and returns null when the extension is unknown.
	 */
	public static String getMimeType(File file) {
		FileNameMap fileNameMap = URLConnection.getFileNameMap();
		return fileNameMap.getContentTypeFor(file.getName());
	}

	public void SetOnDismissDialog(OnDismissDialog listener){
		this.onDismissDialog = listener;
	}

	/**
	 * Called by all three buttons in place of dismiss when registered.
	 */
	public interface OnDismissDialog{
		public void onClick();
	}


}
