/*
 * Starts other screens through explicit and implicit Intents and hands results back to the screen
 * that asked for them. Every switchActivity overload follows one pattern: skip the launch when the
 * calling activity's runtime class is exactly the target class, otherwise build an explicit
 * Intent, attach that overload's particular mix of extras, and start it, using
 * startActivityForResult whenever a requestCode parameter is present. Every exception thrown
 * inside that pattern is printed and swallowed. The set…Result methods are the other half of the
 * for-result flow: the launched activity calls one so the caller's onActivityResult receives the
 * code and extras. The remaining methods fire implicit intents for picking an image, composing an
 * SMS and viewing a URL, and they catch nothing.
 */
package com.zenvobex.wzproject.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;

import java.io.Serializable;

/**
 * Only static helpers and no fields, so any activity can call them without setup or ordering
 * concerns.
 */
public class IntentUtils
{
    /**
     * Copies every extra in the optional bundle into the intent and starts descClass without
     * waiting for a result.
     */
    public static void switchActivity( Activity activity , Class<? extends Activity> descClass , Bundle bundle )
    {
        // The comparison is by exact Class identity, so a subclass of descClass still launches;
        // only the identical class is skipped, which keeps a screen from starting another copy of
        // itself.
        Class<?> mClass=activity.getClass();
        if( mClass != descClass )
        {
            try
            {
                Intent intent=new Intent();
                intent.setClass( activity , descClass );
                // A null bundle simply means no extras; putExtras merges the bundle's entries into
                // the intent's own extras.
                if( bundle != null )
                {
                    intent.putExtras( bundle );
                }
                activity.startActivity( intent );
            }
            catch( Exception e )
            {
                // An exception here is printed and swallowed, for example
                // ActivityNotFoundException when descClass is not declared in the manifest, so the
                // caller gets no indication that nothing opened.
                e.printStackTrace();
            }
        }
    }

    /**
     * Same as the bundle overload, but the target's setResult code and data come back to this
     * activity's onActivityResult tagged with requestCode.
     */
    public static void switchActivity( Activity activity , Class<? extends Activity> descClass , Bundle bundle , int requestCode )
    {
        Class<?> mClass=activity.getClass();
        if( mClass != descClass )
        {
            try
            {
                Intent intent=new Intent();
                intent.setClass( activity , descClass );
                if( bundle != null )
                {
                    intent.putExtras( bundle );
                }
                activity.startActivityForResult( intent , requestCode );
            }
            catch( Exception e )
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Plain launch with no extras and no result expected.
     */
    public static void switchActivity( Activity activity , Class<? extends Activity> descClass )
    {
        Class<?> mClass=activity.getClass();
        if( mClass != descClass )
        {
            try
            {
                Intent intent=new Intent();
                intent.setClass( activity , descClass );
                activity.startActivity( intent );
            }
            catch( Exception e )
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * One String extra; the target reads it with getStringExtra(key), which yields null if the key
     * differs.
     */
    public static void switchActivity( Activity activity , Class<? extends Activity> descClass , String key , String value )
    {
        Class<?> mClass=activity.getClass();
        if( mClass != descClass )
        {
            try
            {
                Intent intent=new Intent();
                intent.setClass( activity , descClass );
                intent.putExtra( key , value );
                activity.startActivity( intent );
            }
            catch( Exception e )
            {
                e.printStackTrace();
            }
        }
    }


    /**
     * One int extra; the target must read it with getIntExtra(key, default), since getStringExtra
     * would not find an int.
     */
    public static void switchActivity( Activity activity , Class<? extends Activity> descClass , String key , int value )
    {
        Class<?> mClass=activity.getClass();
        if( mClass != descClass )
        {
            try
            {
                Intent intent=new Intent();
                intent.setClass( activity , descClass );
                intent.putExtra( key , value );
                activity.startActivity( intent );
            }
            catch( Exception e )
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Adds an int and a Serializable; if bundleKey equals key, the second putExtra replaces the
     * int, because extras are a single key-to-value map.
     */
    public static void switchActivity( Activity activity , Class<? extends Activity> descClass , String key , int value , String bundleKey , Serializable obj )
    {
        Class<?> mClass=activity.getClass();
        if( mClass != descClass )
        {
            try
            {
                Intent intent=new Intent();
                intent.setClass( activity , descClass );
                intent.putExtra( key , value );
                intent.putExtra( bundleKey , obj );
                activity.startActivity( intent );
            }
            catch( Exception e )
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * String plus Serializable, launched for a result under requestCode.
     */
    public static void switchActivity( Activity activity , Class<? extends Activity> descClass , String key , String value , String bundleKey , Serializable obj , int requestCode )
    {
        Class<?> mClass=activity.getClass();
        if( mClass != descClass )
        {
            try
            {
                Intent intent=new Intent();
                intent.setClass( activity , descClass );
                intent.putExtra( key , value );
                intent.putExtra( bundleKey , obj );
                activity.startActivityForResult( intent , requestCode );
            }
            catch( Exception e )
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only a Serializable extra, launched for a result; the target reads it back with
     * getSerializableExtra and a cast.
     */
    public static void switchActivity( Activity activity , Class<? extends Activity> descClass , String bundleKey , Serializable obj , int requestCode )
    {
        Class<?> mClass=activity.getClass();
        if( mClass != descClass )
        {
            try
            {
                Intent intent=new Intent();
                intent.setClass( activity , descClass );
                intent.putExtra( bundleKey , obj );
                activity.startActivityForResult( intent , requestCode );
            }
            catch( Exception e )
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Two String extras, written in order, so a repeated key keeps value2.
     */
    public static void switchActivity( Activity activity , Class<? extends Activity> descClass , String key , String value , String key2 , String value2 )
    {
        Class<?> mClass=activity.getClass();
        if( mClass != descClass )
        {
            try
            {
                Intent intent=new Intent();
                intent.setClass( activity , descClass );
                intent.putExtra( key , value );
                intent.putExtra( key2 , value2 );
                activity.startActivity( intent );
            }
            catch( Exception e )
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Three String extras; later keys overwrite earlier ones when names repeat.
     */
    public static void switchActivity( Activity activity , Class<? extends Activity> descClass , String key , String value , String key2 , String value2 , String key3 , String value3 )
    {
        Class<?> mClass=activity.getClass();
        if( mClass != descClass )
        {
            try
            {
                Intent intent=new Intent();
                intent.setClass( activity , descClass );
                intent.putExtra( key , value );
                intent.putExtra( key2 , value2 );
                intent.putExtra( key3 , value3 );
                activity.startActivity( intent );
            }
            catch( Exception e )
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Four String extras, started without a result.
     */
    public static void switchActivity( Activity activity , Class<? extends Activity> descClass , String key , String value , String key2 , String value2 , String key3 , String value3 , String key4 , String value4 )
    {
        Class<?> mClass=activity.getClass();
        if( mClass != descClass )
        {
            try
            {
                Intent intent=new Intent();
                intent.setClass( activity , descClass );
                intent.putExtra( key , value );
                intent.putExtra( key2 , value2 );
                intent.putExtra( key3 , value3 );
                intent.putExtra( key4 , value4 );
                activity.startActivity( intent );
            }
            catch( Exception e )
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Three String extras launched for a result under requestCode.
     */
    public static void switchActivity( Activity activity , Class<? extends Activity> descClass , String key , String value , String key2 , String value2 , String key3 , String value3 , int requestCode )
    {
        Class<?> mClass=activity.getClass();
        if( mClass != descClass )
        {
            try
            {
                Intent intent=new Intent();
                intent.setClass( activity , descClass );
                intent.putExtra( key , value );
                intent.putExtra( key2 , value2 );
                intent.putExtra( key3 , value3 );
                activity.startActivityForResult( intent , requestCode );
            }
            catch( Exception e )
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Four String extras launched for a result.
     */
    public static void switchActivity( Activity activity , Class<? extends Activity> descClass , String key , String value , String key2 , String value2 , String key3 , String value3 , String key4 , String value4 , int requestCode )
    {
        Class<?> mClass=activity.getClass();
        if( mClass != descClass )
        {
            try
            {
                Intent intent=new Intent();
                intent.setClass( activity , descClass );
                intent.putExtra( key , value );
                intent.putExtra( key2 , value2 );
                intent.putExtra( key3 , value3 );
                intent.putExtra( key4 , value4 );
                activity.startActivityForResult( intent , requestCode );
            }
            catch( Exception e )
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Five String extras launched for a result.
     */
    public static void switchActivity( Activity activity , Class<? extends Activity> descClass , String key , String value , String key2 , String value2 , String key3 , String value3 , String key4 , String value4 , String key5 , String value5 , int requestCode )
    {
        Class<?> mClass=activity.getClass();
        if( mClass != descClass )
        {
            try
            {
                Intent intent=new Intent();
                intent.setClass( activity , descClass );
                intent.putExtra( key , value );
                intent.putExtra( key2 , value2 );
                intent.putExtra( key3 , value3 );
                intent.putExtra( key4 , value4 );
                intent.putExtra( key5 , value5 );
                activity.startActivityForResult( intent , requestCode );
            }
            catch( Exception e )
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Seven String extras launched for a result; all seven keys should differ or earlier values
     * are lost.
     */
    public static void switchActivity( Activity activity , Class<? extends Activity> descClass , String key , String value , String key2 , String value2 , String key3 , String value3 , String key4 , String value4 , String key5 , String value5 , String key6 , String value6 , String key7 , String value7 , int requestCode )
    {
        Class<?> mClass=activity.getClass();
        if( mClass != descClass )
        {
            try
            {
                Intent intent=new Intent();
                intent.setClass( activity , descClass );
                intent.putExtra( key , value );
                intent.putExtra( key2 , value2 );
                intent.putExtra( key3 , value3 );
                intent.putExtra( key4 , value4 );
                intent.putExtra( key5 , value5 );
                intent.putExtra( key6 , value6 );
                intent.putExtra( key7 , value7 );
                activity.startActivityForResult( intent , requestCode );
            }
            catch( Exception e )
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * A boolean and a String; the boolean is read with getBooleanExtra(key, default).
     */
    public static void switchActivity( Activity activity , Class<? extends Activity> descClass , String key , boolean value , String key2 , String value2 )
    {
        Class<?> mClass=activity.getClass();
        if( mClass != descClass )
        {
            try
            {
                Intent intent=new Intent();
                intent.setClass( activity , descClass );
                intent.putExtra( key , value );
                intent.putExtra( key2 , value2 );
                activity.startActivity( intent );
            }
            catch( Exception e )
            {
                e.printStackTrace();
            }
        }
    }


    /**
     * Parcelable extra. An argument whose static type is both Parcelable and Serializable matches
     * this overload and the Serializable one equally, so the call will not compile without a cast
     * choosing one.
     */
    public static void switchActivity( Activity activity , Class<? extends Activity> descClass , String key , Parcelable obj )
    {
        Class<?> mClass=activity.getClass();
        if( mClass != descClass )
        {
            try
            {
                Intent intent=new Intent();
                intent.setClass( activity , descClass );
                intent.putExtra( key , obj );
                activity.startActivity( intent );
            }
            catch( Exception e )
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Parcelable plus one String extra.
     */
    public static void switchActivity( Activity activity , Class<? extends Activity> descClass , String key , Parcelable obj , String key2 , String value2 )
    {
        Class<?> mClass=activity.getClass();
        if( mClass != descClass )
        {
            try
            {
                Intent intent=new Intent();
                intent.setClass( activity , descClass );
                intent.putExtra( key , obj );
                intent.putExtra( key2 , value2 );
                activity.startActivity( intent );
            }
            catch( Exception e )
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Parcelable plus two String extras.
     */
    public static void switchActivity( Activity activity , Class<? extends Activity> descClass , String key , Parcelable obj , String key2 , String value2 , String key3 , String value3 )
    {
        Class<?> mClass=activity.getClass();
        if( mClass != descClass )
        {
            try
            {
                Intent intent=new Intent();
                intent.setClass( activity , descClass );
                intent.putExtra( key , obj );
                intent.putExtra( key2 , value2 );
                intent.putExtra( key3 , value3 );
                activity.startActivity( intent );
            }
            catch( Exception e )
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Parcelable plus three String extras.
     */
    public static void switchActivity( Activity activity , Class<? extends Activity> descClass , String key , Parcelable obj , String key2 , String value2 , String key3 , String value3 , String key4 , String value4 )
    {
        Class<?> mClass=activity.getClass();
        if( mClass != descClass )
        {
            try
            {
                Intent intent=new Intent();
                intent.setClass( activity , descClass );
                intent.putExtra( key , obj );
                intent.putExtra( key2 , value2 );
                intent.putExtra( key3 , value3 );
                intent.putExtra( key4 , value4 );
                activity.startActivity( intent );
            }
            catch( Exception e )
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * One String extra launched for a result under requestCode.
     */
    public static void switchActivity( Activity activity , Class<? extends Activity> descClass , String key , String value , int requestCode )
    {
        Class<?> mClass=activity.getClass();
        if( mClass != descClass )
        {
            try
            {
                Intent intent=new Intent();
                intent.setClass( activity , descClass );
                intent.putExtra( key , value );
                activity.startActivityForResult( intent , requestCode );
            }
            catch( Exception e )
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Serializable extra without a result; see the Parcelable overload for the ambiguity when a
     * type implements both.
     */
    public static void switchActivity( Activity activity , Class<? extends Activity> descClass , String key , Serializable obj )
    {
        Class<?> mClass=activity.getClass();
        if( mClass != descClass )
        {
            try
            {
                Intent intent=new Intent();
                intent.setClass( activity , descClass );
                intent.putExtra( key , obj );
                activity.startActivity( intent );
            }
            catch( Exception e )
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Serializable plus a String, written in that order.
     */
    public static void switchActivity( Activity activity , Class<? extends Activity> descClass , String key , Serializable obj , String key2 , String value )
    {
        Class<?> mClass=activity.getClass();
        if( mClass != descClass )
        {
            try
            {
                Intent intent=new Intent();
                intent.setClass( activity , descClass );
                intent.putExtra( key , obj );
                intent.putExtra( key2 , value );
                activity.startActivity( intent );
            }
            catch( Exception e )
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Serializable plus an int read with getIntExtra.
     */
    public static void switchActivity( Activity activity , Class<? extends Activity> descClass , String key , Serializable obj , String key2 , int value )
    {
        Class<?> mClass=activity.getClass();
        if( mClass != descClass )
        {
            try
            {
                Intent intent=new Intent();
                intent.setClass( activity , descClass );
                intent.putExtra( key , obj );
                intent.putExtra( key2 , value );
                activity.startActivity( intent );
            }
            catch( Exception e )
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * No extras, launched for a result; the target can still reply through setSimpleStringResult
     * or the other result helpers.
     */
    public static void switchActivity( Activity activity , Class<? extends Activity> descClass , int requestCode )
    {
        Class<?> mClass=activity.getClass();
        if( mClass != descClass )
        {
            try
            {
                Intent intent=new Intent();
                intent.setClass( activity , descClass );
                activity.startActivityForResult( intent , requestCode );
            }
            catch( Exception e )
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only sets the result; the caller's onActivityResult runs after this activity finishes, and a
     * later setResult before that replaces this one.
     */
    public static void setSimpleStringResult( Activity activity , int resultCode , String key , String value )
    {
        Intent intent=new Intent();
        intent.putExtra( key , value );
        activity.setResult( resultCode , intent );
    }

    /**
     * Same as the String variant, with a Serializable value read back through
     * getSerializableExtra.
     */
    public static void setSimpleSerializableResult( Activity activity , int resultCode , String key , Serializable value )
    {
        Intent intent=new Intent();
        intent.putExtra( key , value );
        activity.setResult( resultCode , intent );
    }

    /**
     * A null bundle still sends an empty Intent, so the caller receives a non-null data Intent
     * with no extras.
     */
    public static void setBundleResult( Activity activity , int resultCode , Bundle bundle )
    {
        Intent intent=new Intent();
        if( bundle != null )
        {
            intent.putExtras( bundle );
        }
        activity.setResult( resultCode , intent );
    }

    /**
     * ACTION_PICK limited to image MIME types; the chosen item's content Uri arrives in the result
     * Intent's data.
     */
    public static void startPickPhotoIntent( Activity activity , int requestCode )
    {
        Intent intent=new Intent(Intent.ACTION_PICK);
        intent.setType( "image/*" );
        activity.startActivityForResult( intent , requestCode );
    }

    /**
     * Fragment variant, so the result is delivered to the fragment's own onActivityResult rather
     * than only the host activity's.
     */
    public static void startPickPhotoIntent( Fragment fragment , int requestCode )
    {
        Intent intent=new Intent(Intent.ACTION_PICK);
        intent.setType( "image/*" );
        fragment.startActivityForResult( intent , requestCode );
    }

    public static void sendSMS( Context context , String s) {
        // The smsto scheme with no number leaves the recipient empty for the user to fill in; the
        // text goes in through the sms_body extra.
        Uri smsToUri = Uri.parse("smsto:");
        Intent inte = new Intent(Intent.ACTION_SENDTO,smsToUri);
        inte.putExtra("sms_body", s);
        context.startActivity(inte);
    }

    public static void openUrl(Context mActivity,String url) {
        // Calling toString on a String returns the same text; Uri.parse accepts any scheme, and
        // the app that handles ACTION_VIEW depends on it.
        Uri u = Uri.parse(url.toString());
        Intent intent = new Intent(Intent.ACTION_VIEW,u);
        mActivity.startActivity(intent);
    }
}
