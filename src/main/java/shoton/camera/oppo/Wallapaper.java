/*
 * Previews the stamp over the device's current wallpaper, built from settings other screens save.
 * onCreate reads seven preference files (logo, shot-by name, device name, text size, font index,
 * position index and colour), applies a fallback to each missing value, then places editLayout by
 * the position index. Everything is read once in onCreate, so later changes show only when the
 * screen is created again. The wake lock is held between onResume and onPause.
 */
package shoton.camera.oppo;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

import shoton.camera.oppo.multitouch.MultiTouchListener;

public class Wallapaper extends AppCompatActivity {
    String[] logoFiles,shotOnDevices,fontFiles;
    String logoString,shotByName,deviceName,fontFileName;
    SharedPreferences shotLogoPrefs,shotByPrefs,shotOnPrefs,
    sizePrefs,fontFamilyPrefs,stampPositionPrefs,fontColorPrefs;
    SharedPreferences.Editor shotLogoEditor,shotByEditor,shotOnEditor,
    sizeEditor,fontFamilyEditor,stampPositionEditor,fontColorEditor;
    ImageView wallpaperView,logoView;
    Drawable wallpaper;
    TextView shotByText,shotOnText;
    Bitmap logoBitmap;
    LinearLayout editLayout;
    PowerManager.WakeLock wakeLock;
    Typeface typeface;
    int textSize,savedTextSize,stampPosition,fontColor;
    RelativeLayout.LayoutParams layoutParams;

    /**
     * The result is null if the bytes do not form an image.
     */
    public static Bitmap decodeBitmap(String encodedString) {
        // Base64.decode throws IllegalArgumentException when the text is not valid Base64, so null
        // comes back only for well-formed text whose bytes are not an image.
        byte[] decodedByte = Base64.decode(encodedString, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ff_activity_wallpaper);

        final PowerManager pm = (PowerManager)getSystemService(Context.POWER_SERVICE);
        wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "DoNjfdhotDimScreen");
        wallpaperView = (ImageView)findViewById(R.id.img_wallpaper);
        logoView = (ImageView)findViewById(R.id.img_logo);
        shotByText = (TextView)findViewById(R.id.tv_shot_by);
        shotOnText = (TextView)findViewById(R.id.tv_shot_on);
        editLayout = (LinearLayout)findViewById(R.id.edit_layout);

        try {
            // If listing fails, both arrays stay null.
            logoFiles = getAssets().list("Logo");
            fontFiles = getAssets().list("Fonts");
        } catch (IOException e) {
            e.printStackTrace();
        }

        shotLogoPrefs = getSharedPreferences("shot_logo",MODE_PRIVATE);
        shotLogoEditor = shotLogoPrefs.edit();

        shotByPrefs = getSharedPreferences("pref_shot_by",MODE_PRIVATE);
        shotByEditor = shotByPrefs.edit();

        shotOnPrefs = getSharedPreferences("pref_shot_on",MODE_PRIVATE);
        shotOnEditor = shotOnPrefs.edit();

        sizePrefs = getSharedPreferences("pref_size", MODE_PRIVATE);
        sizeEditor = sizePrefs.edit();

        fontFamilyPrefs = getSharedPreferences("pref_font_family",MODE_PRIVATE);
        fontFamilyEditor = fontFamilyPrefs.edit();

        stampPositionPrefs = getSharedPreferences("pref_stamp_position",MODE_PRIVATE);
        stampPositionEditor = stampPositionPrefs.edit();

        fontColorPrefs = getSharedPreferences("pref_font_color",MODE_PRIVATE);
        fontColorEditor = fontColorPrefs.edit();

        logoString = shotLogoPrefs.getString("logo_string",null);
        // A logo saved as Base64 in shot_logo under logo_string comes first; otherwise the first
        // Logo asset is loaded, and any failure there leaves logoBitmap null, so no logo is shown.
        if (logoString!=null) {
            logoBitmap = decodeBitmap(logoString);
        }
        else {
            try {
                InputStream logoStream = getAssets().open("Logo/"+logoFiles[0]);
                logoBitmap = BitmapFactory.decodeStream(logoStream);
                logoStream.close();
            } catch (Exception e){
            }
        }

        shotByName = shotByPrefs.getString("name",null);
        // The placeholder also works as a marker: when it is still in place, the shot-by line is
        // removed from the layout below.
        if (shotByName==null){
            shotByName="Enter Your Name";
        }

        deviceName = shotOnPrefs.getString("device_name",null);
        if (deviceName==null){
            // The resource array is loaded only when no device was picked; its first entry matches
            // index 0, which ShotOnAdapter checks by default.
            shotOnDevices = getResources().getStringArray(R.array.shot_on);
            deviceName=shotOnDevices[0];
        }

        savedTextSize = sizePrefs.getInt("text_size",0);
        // 0 means never set; 15 is the same default Stamp_Size shows.
        if (savedTextSize==0){
            textSize=15;
        }
        else{
            textSize=savedTextSize;
        }

        // The saved index picks from the current asset listing; an index past its end throws
        // ArrayIndexOutOfBoundsException.
        fontFileName=fontFiles[fontFamilyPrefs.getInt("font_family",0)];
        
        stampPosition = stampPositionPrefs.getInt("pos_num",0);

        // 0 counts as unset, and since 0 is also fully transparent black, that colour always turns
        // into white.
        fontColor = fontColorPrefs.getInt("font_color",0);
        if (fontColor==0){
            fontColor=Color.WHITE;
        }

        wallpaper = WallpaperManager.getInstance(this).getDrawable();
        wallpaperView.setImageDrawable(wallpaper);
        typeface = Typeface.createFromAsset(getAssets(),"Fonts/"+fontFileName);
        // The placeholder holds no regex special characters, so matches acts here as a
        // whole-string equality test.
        if(shotByName.matches("Enter Your Name")){
            editLayout.removeView(shotByText);
        }
        else{
            shotByText.setText(getResources().getString(R.string.shot_by)+" "+shotByName);
            shotByText.setTextSize(textSize);
            shotByText.setTypeface(typeface);
            shotByText.setTextColor(fontColor);
        }
        
        // Indices 0 to 4 add alignment rules to the existing RelativeLayout params: 0 top left, 1
        // bottom left, 2 top right, 3 bottom right, 4 centre. The cast requires editLayout's
        // parent to be a RelativeLayout.
        if (stampPosition==0){
            layoutParams = (RelativeLayout.LayoutParams)editLayout.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            // setMargins takes pixels, so the 5-pixel gap looks smaller on denser screens.
            layoutParams.setMargins(5,5,5,5);
            editLayout.setLayoutParams(layoutParams);
        }

        else if (stampPosition==1){
            layoutParams = (RelativeLayout.LayoutParams)editLayout.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutParams.setMargins(5,5,5,5);
            editLayout.setLayoutParams(layoutParams);
        }

        else if (stampPosition==2){
            layoutParams = (RelativeLayout.LayoutParams)editLayout.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.setMargins(5,5,5,5);
            editLayout.setLayoutParams(layoutParams);
        }

        else if (stampPosition==3){
            layoutParams = (RelativeLayout.LayoutParams)editLayout.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.setMargins(5,5,5,5);
            editLayout.setLayoutParams(layoutParams);
        }

        else if (stampPosition==4){
            layoutParams = (RelativeLayout.LayoutParams)editLayout.getLayoutParams();
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            layoutParams.setMargins(5,5,5,5);
            editLayout.setLayoutParams(layoutParams);
        }

        // any other position lets the user drag the stamp freely
        else {
            editLayout.setOnTouchListener(new MultiTouchListener());
        }

        // Runs for every position; a null logoBitmap leaves the logo view empty.
        logoView.setImageBitmap(logoBitmap);
        // The shot-on line is always shown, unlike the shot-by line, and gets the same size,
        // colour and font.
        shotOnText.setText(getResources().getString(R.string.shot_on)+" "+deviceName);
        shotOnText.setTextSize(textSize);
        shotOnText.setTextColor(fontColor);
        shotOnText.setTypeface(typeface);
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume acquires the lock and onPause releases it, so it is held only while this
        // screen is in front.
        wakeLock.acquire();
    }

    @Override
    protected void onPause() {
        super.onPause();
        wakeLock.release();
    }
}
