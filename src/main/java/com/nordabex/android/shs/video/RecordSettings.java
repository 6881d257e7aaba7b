/*
 * Configures a MediaRecorder to record camera video, with optional camcorder audio, into an MPEG-4
 * file. Frame rate, frame size and codecs come from the shared default profile, while the video
 * and audio bit rates are fixed values. The call order follows MediaRecorder's required sequence:
 * sources, then format, then encoders.
 */
package com.nordabex.android.shs.video;

import android.media.CamcorderProfile;
import android.media.MediaRecorder;

import com.nordabex.android.shs.constants.Constants;

public class RecordSettings
{	
	/**
	 * Bit-rate multiplier: 450 * ONE_KBITS gives 460800 bps of video, and 128 * ONE_KBITS gives
	 * 131072 bps of audio.
	 */
	public static final int ONE_KBITS = 1024;
	
	private static final String BASIC_TAG = RecordSettings.class.getName();

	/**
	 * Expects a new or reset recorder; call before prepare().
	 */
	public static void prepareForTablets(MediaRecorder recorder, String outputFilePath, boolean withAudio){
		
		// Sources must be set before setOutputFormat, or MediaRecorder throws
		// IllegalStateException.
		if (withAudio)
			recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
		recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
		CamcorderProfile profile = Constants.DEFAULT_CAMERA_PROFILE;
		
		recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
		
		recorder.setVideoFrameRate(profile.videoFrameRate);
		recorder.setVideoSize(profile.videoFrameWidth, profile.videoFrameHeight);
		
		// Used instead of the profile's own video bit rate.
		recorder.setVideoEncodingBitRate(450 * ONE_KBITS);
		recorder.setVideoEncoder(profile.videoCodec);
		
		// audio settings are skipped for time-lapse profiles
		if (withAudio && (profile.quality < CamcorderProfile.QUALITY_TIME_LAPSE_LOW || profile.quality > CamcorderProfile.QUALITY_TIME_LAPSE_QVGA)){
			// Also requires withAudio, because audio encoder settings without an audio source are
			// invalid.
			recorder.setAudioEncodingBitRate(128 * ONE_KBITS);
			recorder.setAudioChannels(profile.audioChannels);
			recorder.setAudioSamplingRate(profile.audioSampleRate);
			recorder.setAudioEncoder(profile.audioCodec);
		}
		
		recorder.setOutputFile(outputFilePath);
	}

}
