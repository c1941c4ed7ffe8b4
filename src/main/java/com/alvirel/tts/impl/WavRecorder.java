/*
 * Builds a WAV file whose header declares 16 kHz, 16-bit, one-channel PCM. open creates a .bak
 * temp file beside tmp.wav and moves the channel past a 44-byte header slot, and write appends raw
 * audio from there. finish fills the header using the final position as the file length, closes
 * the channel and renames the temp file to tmp.wav. Calls must come in that order, and write and
 * finish do nothing without a successful open.
 */
package com.alvirel.tts.impl;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

public class WavRecorder {
    private static final int HEADER_SIZE = 44;


    private static final int SAMPLE_RATE = 16000;
    private static final short BITS_PER_SAMPLE = 16;
    private static final short AUDIO_FORMAT_PCM = 1;

    private File wavFile;
    private File tempFile;


    private FileChannel channel;

    public WavRecorder(Context context) {
        this.wavFile = AssetCopier.getFile(context, "tmp.wav");
        this.tempFile = new File(wavFile.getAbsolutePath() + ".bak");
    }

    /**
     * audioBytes is the whole file length including the 44 header bytes. WAV fields are
     * little-endian, so each value is byte-reversed because DataOutputStream writes big-endian.
     * Example with 32000 audio bytes: audioBytes 32044, RIFF size 32036, byte rate 16*16000*1/8 =
     * 32000, block align 2, data size 32000.
     */
    private byte[] buildWavHeader(int audioBytes, short channels, int sampleRate, short bitsPerSample) throws Exception {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(buffer);

        out.writeBytes("RIFF");
        out.writeInt(Integer.reverseBytes(audioBytes - 8));
        out.writeBytes("WAVE");
        out.writeBytes("fmt ");
        out.writeInt(Integer.reverseBytes(16));
        out.writeShort(Short.reverseBytes(AUDIO_FORMAT_PCM));
        out.writeShort(Short.reverseBytes(channels));
        out.writeInt(Integer.reverseBytes(sampleRate));
        out.writeInt(Integer.reverseBytes(bitsPerSample * sampleRate * channels / 8));
        out.writeShort(Short.reverseBytes((short) (bitsPerSample * channels / 8)));
        out.writeShort(Short.reverseBytes(bitsPerSample));
        out.writeBytes("data");
        out.writeInt(Integer.reverseBytes(audioBytes - HEADER_SIZE));
        out.close();
        buffer.close();
        return buffer.toByteArray();
    }

    public boolean finish() {
        boolean success = false;
        if (channel != null) {
            try {
                int position = (int) channel.position();
                byte[] wavHeader = buildWavHeader(position, AUDIO_FORMAT_PCM, SAMPLE_RATE, BITS_PER_SAMPLE);
                // Writing at absolute offset 0 fills the reserved slot without moving the channel
                // position.
                channel.write(ByteBuffer.wrap(wavHeader), 0L);
                channel.close();
                success = tempFile.renameTo(wavFile);
                channel = null;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (channel != null) {
                    try {
                        channel.close();
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                }
            }
        }
        return success;
    }

    public void write(byte[] record) {
        if (channel != null) {
            try {
                channel.write(ByteBuffer.wrap(record));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void open() {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(tempFile);
            channel = fos.getChannel();
            // Starting at offset 44 leaves room for the header, which finish writes once the total
            // length is known.
            channel.position(HEADER_SIZE);
        } catch (Exception e) {
            e.printStackTrace();
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception exception) {
                    exception.printStackTrace();

                }
            }
        }
    }
}
