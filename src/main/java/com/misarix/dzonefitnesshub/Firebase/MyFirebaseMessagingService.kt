/*
 * Turns incoming push data messages into notifications that open the splash screen.
 * onMessageReceived reads a title, a message, an optional image URL and a status. Status 2 also
 * clears a cached task response, and status 3 shows nothing. With an image URL, BitmapDownloadTask
 * fetches the picture off the main thread and calls showNotification when it is done; otherwise
 * showNotification runs at once. showNotification builds the notification, creates the channel on
 * Android O and later, posts the notification and vibrates.
 */
package com.misarix.dzonefitnesshub.Firebase

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.RingtoneManager
import android.os.AsyncTask
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.VibrationEffect
import android.os.Vibrator

import androidx.core.app.NotificationCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.misarix.dzonefitnesshub.Activity.SplashActivity
import com.misarix.dzonefitnesshub.R

import app.ads.CommonHelper

import org.json.JSONException
import org.json.JSONObject

import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL
import java.io.IOException
import java.io.InputStream
import java.util.Random

class MyFirebaseMessagingService : FirebaseMessagingService() {
    /**
     * Preference helper, used here only to remove the cached task response.
     */
    val common = CommonHelper()

    // Handles an incoming push message
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        try {
            // Only the data payload is read. A missing title or message makes getString throw
            // JSONException, which is caught, and no notification is shown.
            val data: Map<String, String> = remoteMessage.data
            val jsonObject = JSONObject(data)

            val title: String = jsonObject.getString("title")
            // Encoded spaces are turned back into spaces, so Good%20job becomes Good job.
            val message: String = jsonObject.getString("message").replace("%20"," ",false)
            var imageUrl: String = ""
            // Defaults to 1 when the message has no status. The value is passed on to
            // SplashActivity as notification_type.
            var status = 1

            if(!jsonObject.isNull("image_url")){
                imageUrl = jsonObject.getString("image_url")
            }

            if(!jsonObject.isNull("status")){
                status = jsonObject.getString("status").toInt()
            }
            if(status==2)
                // Status 2 still goes on to show a notification after the cache is cleared.
                common.remove(this,"task_detail_response")
            if(status != 3){
                if(imageUrl!=""){
                    // The AsyncTask is created and executed on the main looper, because
                    // onMessageReceived is not called on the main thread.
                    Handler(Looper.getMainLooper()).post {
                        // The download runs in the background and the notification is shown when it
                        // ends. A failed download gives a null bitmap, and the notification is then
                        // shown without a picture.
                        BitmapDownloadTask(title, message, imageUrl,status).execute()
                    }
                }else{
                    showNotification(title,message,null,status)
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }

    }

    /**
     * Inner so onPostExecute can call the service's showNotification. The vararg params are
     * unused, and the URL comes from the constructor.
     */
    inner class BitmapDownloadTask(
        val title: String, val message: String,
        val imageUrl: String, val status: Int
    ) :
        AsyncTask<String, Void, Bitmap?>() {
        override fun doInBackground(vararg params: String): Bitmap? {
            var bitmap: Bitmap?
            try {
                val url: URL = URL(imageUrl)
                val connection: HttpURLConnection = url.openConnection() as HttpURLConnection
                connection.doInput = true
                connection.connect()
                val inputStream: InputStream = connection.inputStream
                // use closes the stream. decodeStream returns null for data that is not an image,
                // which leads to a notification without a picture.
                bitmap = inputStream.use { BitmapFactory.decodeStream(it) }
                connection.disconnect()
            } catch (e: MalformedURLException) {
                e.printStackTrace()
                bitmap = null
            } catch (e: IOException) {
                e.printStackTrace()
                bitmap = null
            }
            return bitmap
        }

        /**
         * Runs on the main thread after the download, with or without a bitmap.
         */
        override fun onPostExecute(result: Bitmap?) {
            showNotification(title, message, result, status)
        }
    }

    fun showNotification(
        title: String,
        messageBody: String,
        image: Bitmap?,
        status: Int
    ) {
        // Every notification goes to this one channel, so on Android O and later they all share
        // its high importance.
        val channelId = "noti01"
        val notificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val intent = Intent(this, SplashActivity::class.java)
        intent.putExtra("notification_type",status)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // FLAG_ONE_SHOT lets this PendingIntent be sent only once. Its own request code keeps each
        // notification's PendingIntent, and its status, apart from the others.
        val pendingIntent =
            PendingIntent.getActivity(this, System.nanoTime().toInt(), intent, PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE)

        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val notificationBuilder = NotificationCompat.Builder(this, channelId)
        notificationBuilder.setSmallIcon(R.mipmap.ic_launcher)
        notificationBuilder.setContentTitle(title)
        notificationBuilder.setContentText(messageBody)
        notificationBuilder.setAutoCancel(true)
        notificationBuilder.setSound(defaultSoundUri)
        notificationBuilder.setContentIntent(pendingIntent)

        // BigPictureStyle shows the downloaded image when the notification is expanded.
        if (image != null) {
            notificationBuilder.setStyle(NotificationCompat.BigPictureStyle().bigPicture(image))
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose ID already exists does not add a second channel, so this is
            // safe to repeat on every call.
            val channel = NotificationChannel(
                channelId,
                getString(R.string.app_name),
                NotificationManager.IMPORTANCE_HIGH
            )
            notificationManager.createNotificationChannel(channel)
        }

        // The ID is random in 0..100, so two notifications that draw the same ID replace each
        // other instead of stacking.
        notificationManager.notify(
            Random().nextInt(101),
            notificationBuilder.build()
        )
        val vibrator: Vibrator =
            getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Vibrates for 500 ms. The pre-O overload takes the duration directly.
            vibrator.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE))
        } else {
            vibrator.vibrate(500)
        }
    }
}
