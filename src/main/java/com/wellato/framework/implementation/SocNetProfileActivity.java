/*
 * Hosts one social-network login-and-share screen whose network and language are picked by the
 * "networkId" extra: 4 builds a Facebook network with English text and 5 a VK network with Russian
 * text. onCreate creates the network, and once the base manager reports it is initialized the
 * activity logs in or reuses a live session, then requests the current person. A successful
 * profile request inflates the profile layout, and the share button posts the static postedBitmap
 * and postedBundleLink. Every path ends in finish(), with SNP_SENT, SNP_BOLT or no result set,
 * while a single ProgressDialog field tracks whichever spinner was opened last.
 */
package com.wellato.framework.implementation;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wellato.framework.socials.core.SocialNetwork;
import com.wellato.framework.socials.core.SocialNetworkManagerActivity;
import com.wellato.framework.socials.core.listener.OnLoginCompleteListener;
import com.wellato.framework.socials.core.listener.OnPostingCompleteListener;
import com.wellato.framework.socials.core.listener.OnRequestSocialPersonCompleteListener;
import com.wellato.framework.socials.core.persons.SocialPerson;
import com.wellato.framework.socials.facebook.FacebookSocialNetwork;
import com.wellato.framework.socials.vkonakte.VkSocialNetwork;
import com.wellato.thedream.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class SocNetProfileActivity extends SocialNetworkManagerActivity 
		implements OnRequestSocialPersonCompleteListener, 
		SocialNetworkManagerActivity.OnInitializationCompleteListener {

	/**
	 * Result codes sent to the caller: SNP_SENT only after a successful post, SNP_BOLT after a
	 * failed profile request, a failed post or the back button.
	 */
	public static final int SNP_SENT = 30;
	public static final int SNP_BOLT = -30;
	
	/**
	 * Static, so the caller assigns these before this activity shows its share button; shareClick
	 * reads them at tap time and passes them to requestPostPhoto.
	 */
	public static Bitmap postedBitmap; 
	public static Bundle postedBundleLink;
	
	private int networkId;
	private SocialNetwork socialNetwork;
	
	private RelativeLayout frame;
	private ImageView photo;
	private TextView name;
	private TextView info;
	private Button share;
	private TextView logout;
	private Button back;
	
	private String toastProfileRequestFailed;
	private String toastLoginFailed;
	private String toastPostFailed;
	private String toastPostSuccess;
	private String progressMessage;
	
	/**
	 * Replaced by each showProgress call, so every dismiss() acts on the most recently shown
	 * spinner.
	 */
	private ProgressDialog pd;
	
	private void showProgress() {
		pd = new ProgressDialog(this);
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd.setCancelable(false);
		pd.setCanceledOnTouchOutside(false);
		pd.setMessage(progressMessage);
		pd.show();
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	// Defaults to 0, which initializeSocNets rejects with IllegalArgumentException; for the
    	// same reason the toast and progress strings are set only for 4 and 5.
    	networkId = getIntent().getIntExtra("networkId", 0);
    	switch(networkId){
    	case 4:
    		toastLoginFailed = "Not logged in";
    		toastProfileRequestFailed = "Oops! Unable to get access";
    		toastPostFailed = "Oops! Unable to publish the photo";
    		toastPostSuccess = "The photo published successfully";
    		progressMessage = "Loading...";
    	break;
    	case 5:
    		toastLoginFailed = "Вход не выполнен";
    		toastProfileRequestFailed = "Ой! Не удалось получить доступ";
    		toastPostFailed = "Ой! Фото опубликовать не удалось";
    		toastPostSuccess = "Фото успешно опубликовано";
    		progressMessage = "Загрузка...";
    	break;
    	}
    	showProgress();
    	// The init listener and the network are registered before super.onCreate runs.
    	setOnInitializationCompleteListener(this);
    	socialNetwork = initializeSocNets(networkId);
		super.onCreate(savedInstanceState);
	}
    
    @Override
    public void onSocialNetworkManagerInitialized() {
		socialNetwork.setOnRequestCurrentPersonCompleteListener(this);	
		loginListener = new onLoginCompleteListener();
		socialNetwork.setOnLoginCompleteListener(loginListener);
		// A live session skips the login UI; passing 0 makes onLoginSuccess skip showProgress,
		// because the onCreate spinner is dismissed just below while the person request is still
		// in flight.
		if (!socialNetwork.isConnected())
			socialNetwork.requestLogin();
		else
			this.loginListener.onLoginSuccess(0);
		pd.dismiss();
	}
    
	/**
	 * Builds the network for the given ID and registers it with the manager through
	 * addSocialNetwork. Facebook asks for the "public_profile" scope, and VK takes its app ID from
	 * resources plus the listed permissions.
	 */
	private SocialNetwork initializeSocNets(int netID) {
		SocialNetwork sn;
    	switch(netID){
    	case 4:
    		ArrayList<String> scope = new ArrayList<String>();
    		scope.add("public_profile");
    		sn = new FacebookSocialNetwork(this, scope);
    	break;
    	case 5:
    		sn = new VkSocialNetwork(
    				this, 
    				getString(R.string.vk_app_id),
    				new String[] {"wall", "photos", "nohttps"});	
    	break;
    	default:
    		throw new IllegalArgumentException("Attempt to make me working with socnet I'm not known with");
    	}
		addSocialNetwork(sn);
    	return sn;
	}
	
	@Override
	public void onRequestSocialPersonSuccess(int socialNetworkID, SocialPerson socialPerson) {
		// Closes the spinner opened by onLoginSuccess when a positive network ID arrived.
		pd.dismiss();
		setContentView(R.layout.profile_fragment);
		frame = (RelativeLayout)findViewById(R.id.frame);
		photo = (ImageView)findViewById(R.id.imageView);
		name = (TextView)findViewById(R.id.name);
		info = (TextView)findViewById(R.id.info);
		share = (Button)findViewById(R.id.share);
		share.setOnClickListener(shareClick);
		logout = (TextView)findViewById(R.id.logout);
		logout.setOnClickListener(logoutClick);
		back = (Button)findViewById(R.id.back);
		back.setOnClickListener(backClick);
		// Must come after the findViewById calls, because colorProfile writes to frame, name,
		// share and photo. It is keyed on the network's own getID() rather than on networkId.
		colorProfile(socialNetwork.getID());
    	switch(networkId){
    	case 4:
    		info.setText("You are going to share the photo of your victory on Facebook");
    		share.setText("Yep! Share the photo!");
    		logout.setText("Logout");
    		back.setText("Later");
    	break;
    	case 5:
    		info.setText("Вы собираетесь поделиться фотографией Вашей победы Вконтакте");
    		share.setText("Да! Показать всем!");
    		logout.setText("Выход");
    		back.setText("Потом");
    	break;
    	}
		name.setText(socialPerson.name);
		// The avatar replaces the placeholder image that colorProfile set on the same ImageView.
		Picasso.with(this).load(socialPerson.avatarURL).into(photo);
	}

	private void colorProfile(int netID) {
		// Starts from the dark colour and the launcher icon, which stay in use for any ID other
		// than 4 or 5.
		int color = getResources().getColor(R.color.dark);
		int picID = R.drawable.ic_launcher;
    	switch(netID){
    	case 4:
    		color = getResources().getColor(R.color.facebook);
    		picID = R.drawable.com_facebook_profile_picture_blank_square;
    	break;
    	case 5:
    		color = getResources().getColor(R.color.facebook);
    		picID = R.drawable.com_facebook_profile_picture_blank_square;
    	break;
    	}
		frame.setBackgroundColor(color);
		name.setTextColor(color);
		share.setBackgroundColor(color);
		photo.setBackgroundColor(color);
		photo.setImageResource(picID);
	}
	
	@Override
	public void onError(int networkId, String requestID, String errorMessage, Object data) {
		pd.dismiss();
		Toast.makeText(this, toastProfileRequestFailed, Toast.LENGTH_LONG).show();
    	Intent res = new Intent();
    	setResult(SNP_BOLT, res);
		finish();
	}
	
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelling the network's login screen finishes without setResult, so the caller gets
        // Android's default RESULT_CANCELED rather than SNP_SENT or SNP_BOLT.
        if (requestCode == this.socialNetwork.LOGIN_REQUEST_CODE) {
            if (resultCode == RESULT_CANCELED) {
            	finish();
            }
        }
    }
	
	/**
	 * Completes the flow begun by shareClick: it closes that spinner, toasts and finishes with
	 * SNP_SENT or SNP_BOLT. On failure the network's error message is appended below the localized
	 * text.
	 */
	private OnPostingCompleteListener postingComplete = new OnPostingCompleteListener() {
		@Override
		public void onPostSuccessfully(int socialNetworkID) {
			pd.dismiss();
			Toast.makeText(SocNetProfileActivity.this, toastPostSuccess, Toast.LENGTH_LONG).show();
	    	Intent res = new Intent();
	    	setResult(SNP_SENT, res);
			finish();
		}
		@Override
		public void onError(int socialNetworkID, String requestID, String errorMessage, Object data) {
			pd.dismiss();
			Toast.makeText(SocNetProfileActivity.this, toastPostFailed + "\n" + errorMessage, Toast.LENGTH_LONG).show();
	    	Intent res = new Intent();
	    	setResult(SNP_BOLT, res);
			finish();
		}
	};
	
	private onLoginCompleteListener loginListener;
	private class onLoginCompleteListener implements OnLoginCompleteListener {
		@Override
		public void onLoginSuccess(int socialNetworkID) {
			// Only a positive network ID opens a new spinner, and onRequestSocialPersonSuccess or
			// onError later closes it. The direct call from onSocialNetworkManagerInitialized
			// passes 0.
			if (socialNetworkID > 0)
				showProgress();
			socialNetwork.requestCurrentPerson();
		}
		@Override
		public void onError(int socialNetworkID, String requestID, String errorMessage, Object data) {
			// Login failure finishes without setting a result.
			Toast.makeText(SocNetProfileActivity.this, toastLoginFailed, Toast.LENGTH_LONG).show();
			finish();
		}
	};	
	
	private View.OnClickListener shareClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			socialNetwork.requestPostPhoto(postedBitmap, postedBundleLink, postingComplete);
			// Detaching all three listeners stops a second post, a logout or a back result while
			// the post is in flight; the activity then finishes from postingComplete.
			share.setOnClickListener(null);
			logout.setOnClickListener(null);
			back.setOnClickListener(null);
			showProgress();
		}
	}; 
	
	private View.OnClickListener logoutClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			socialNetwork.logout();
			// Logs in again straight away, so success runs through loginListener and
			// requestCurrentPerson again and re-inflates the profile for the new account.
			socialNetwork.requestLogin();
		}
	}; 
	
	private View.OnClickListener backClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
	    	Intent res = new Intent();
	    	setResult(SNP_BOLT, res);
			finish();
		}
	}; 
}
