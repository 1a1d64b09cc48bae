package com.dalvevex.app.common.widget.dialog.voice_recognize

import android.content.Context
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import android.os.Handler
import android.os.Looper
import com.dalvevex.app.common.base.delegate.AppUrls
import com.dalvevex.app.common.bean.BaseMeetData
import com.dalvevex.app.common.utils.GsonUtils
import com.dalvevex.app.common.utils.JsonMapUtils
import com.google.gson.reflect.TypeToken
import com.yanzhenjie.permission.Action
import com.yanzhenjie.permission.AndPermission
import com.yanzhenjie.permission.Permission
import com.zhy.http.okhttp.OkHttpUtils
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString
import java.io.IOException

/**
 * Voice input for ASRDialog, on the backend's voice socket (the one the meeting record uses):
 * microphone PCM (16 kHz mono, 16 bit) goes up as binary frames; "TEXT" messages come back, whose
 * data.type "INCOMPLETE" is interim text and any other type final text. Before connecting, the
 * voice process is requested ("voice/process" under the base URL, answer {"code":200,...}).
 */
class ASRPresenter {

    private val mainHandler = Handler(Looper.getMainLooper())
    private var audioRecord: AudioRecord? = null
    private var bufferSize = 2048
    @Volatile
    private var recording = false
    private var waveView: VoiceColumnarView? = null
    @Volatile
    private var webSocket: WebSocket? = null

    fun initRecognizer() {
        bufferSize = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT), 2048)
        audioRecord = AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, bufferSize)
    }

    fun setWaveView(view: VoiceColumnarView) {
        waveView = view
    }

    /**
     * Reads the microphone on a background thread, sends each buffer to the socket (when open)
     * and shows its loudness on the wave view.
     */
    fun startRecording() {
        val record = audioRecord ?: return
        if (recording || record.state != AudioRecord.STATE_INITIALIZED) return
        recording = true
        record.startRecording()
        Thread({
            val buffer = ByteArray(bufferSize)
            while (recording) {
                val len = record.read(buffer, 0, buffer.size)
                if (len <= 0) break
                webSocket?.send(ByteString.of(buffer, 0, len))
                showVolume(buffer, len)
            }
        }, "asr-recorder").start()
    }

    fun stopRecording() {
        recording = false
        val record = audioRecord ?: return
        if (record.recordingState == AudioRecord.RECORDSTATE_RECORDING) record.stop()
    }

    /**
     * Requests the voice process; the answer or the failure comes back on the main thread.
     */
    fun checkData(onData: (BaseMeetData<Any>) -> Unit, onError: (Throwable) -> Unit) {
        val request = Request.Builder()
                .url(AppUrls.getUrl() + "voice/process")
                .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), "{}"))
                .build()
        OkHttpUtils.getInstance().okHttpClient.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                mainHandler.post { onError(e) }
            }

            override fun onResponse(call: Call, response: Response) {
                try {
                    val data: BaseMeetData<Any> = GsonUtils.getGson().fromJson(response.body()!!.string(),
                            object : TypeToken<BaseMeetData<Any>>() {}.type)
                    mainHandler.post { onData(data) }
                } catch (e: Exception) {
                    mainHandler.post { onError(e) }
                } finally {
                    response.close()
                }
            }
        })
    }

    /**
     * The process was granted: go on with next (which connects).
     */
    fun onSuccess(next: () -> Unit) {
        next()
    }

    /**
     * Connects to the voice socket; interim and final texts and a failure arrive on the given
     * callbacks (on a background thread).
     */
    fun startRecognition(onPartial: (String) -> Unit, onComplete: (String) -> Unit, onError: (Throwable) -> Unit) {
        closeSocket()
        val url = AppUrls.getUrl().replaceFirst(Regex("^http"), "ws") + "voice_socket"
        webSocket = OkHttpUtils.getInstance().okHttpClient.newWebSocket(Request.Builder().url(url).build(),
                object : WebSocketListener() {
                    override fun onMessage(socket: WebSocket, text: String) {
                        val message = JsonMapUtils.getMap(text)
                        if ("TEXT" != message["type"]) return
                        val data = JsonMapUtils.getMap(message["data"].toString())
                        val result = data["text"].toString()
                        if ("INCOMPLETE" == data["type"]) onPartial(result) else onComplete(result)
                    }

                    override fun onFailure(socket: WebSocket, t: Throwable, response: Response?) {
                        if (socket === webSocket) {
                            webSocket = null
                            onError(t)
                        }
                    }
                })
    }

    fun onDestroy() {
        stopRecording()
        closeSocket()
        audioRecord?.release()
        audioRecord = null
        waveView = null
    }

    private fun closeSocket() {
        val socket = webSocket
        webSocket = null
        socket?.close(1000, null)
    }

    /**
     * Peak of the 16-bit little-endian samples, as a percentage of full scale.
     */
    private fun showVolume(buffer: ByteArray, len: Int) {
        var peak = 0
        var i = 0
        while (i + 1 < len) {
            val sample = (buffer[i].toInt() and 0xFF) or (buffer[i + 1].toInt() shl 8)
            peak = Math.max(peak, Math.abs(sample.toShort().toInt()))
            i += 2
        }
        val percent = Math.min(peak * 100 / Short.MAX_VALUE, 100)
        mainHandler.post { waveView?.simulateDynamicVoice(percent) }
    }

    companion object {
        private const val SAMPLE_RATE = 16000

        /**
         * Runs action once the microphone permission is granted.
         */
        @JvmStatic
        fun request(context: Context, action: Action<List<String>>) {
            AndPermission.with(context)
                    .runtime()
                    .permission(Permission.RECORD_AUDIO)
                    .onGranted(action)
                    .start()
        }
    }
}
