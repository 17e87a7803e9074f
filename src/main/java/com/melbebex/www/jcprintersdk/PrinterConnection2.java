/*
 * Bluetooth RFCOMM channel to a printer at a given address, using an insecure socket on the Serial
 * Port Profile UUID. connect must run before write, writeText, readAvailable, flush,
 * writeWithCommand or close, since they use the socket and streams it sets. Outgoing data goes
 * through write in 1024-byte chunks with pauses, or through writeText encoded with charsetName.
 * Replies are read by polling the available bytes, and writeWithCommand collects text until a
 * filter string shows up or readTimeout passes.
 */
package com.melbebex.www.jcprintersdk;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.UUID;

public class PrinterConnection2 implements PrinterChannel {

  /**
   * Standard Bluetooth Serial Port Profile UUID, used to open the RFCOMM socket.
   */
  public static final UUID SPP_UUID = UUID
      .fromString("00001101-0000-1000-8000-00805F9B34FB");
  public BluetoothAdapter adapter = null;
  public BluetoothDevice device = null;
  public BluetoothSocket socket = null;
  public InputStream inputStream = null;
  public OutputStream outputStream = null;
  public String charsetName = null;
  /** How long writeWithCommand waits for its reply, in ms. */
  public long readTimeout = 90000L;

  public PrinterConnection2(BluetoothAdapter adapter, String address) {
    // the receiver is created but never registered
    new BroadcastReceiver() {

      @Override
      public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(BluetoothDevice.ACTION_BOND_STATE_CHANGED)) {
          BluetoothDevice device = intent
              .getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
          String name = device.getName();
          int state = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, -1);
          if (state == BluetoothDevice.BOND_BONDED) {
            try {
              connect();
            } catch (IOException e) {
              e.printStackTrace();
            }
          }
        }
      }
    };
    this.adapter = adapter;
    // Only resolves the remote device; no socket exists until connect is called.
    device = adapter.getRemoteDevice(address);
  }

  @Override
  public void write(byte[] data) {
    if (data == null) {
      return;
    }
    int length = data.length;
    long dataAddress = System.currentTimeMillis();
    byte[] dataNewByte = new byte[length];
    Arrays.fill(dataNewByte, (byte) 0);
    System.arraycopy(data, 0, dataNewByte, 0, length);
    //若数据尺寸超过1K,每次只发送1K数据
    if (length > 1024) {
      byte[] buff = new byte[1024];
      Arrays.fill(buff, (byte) 0);
      // e.g. 2500 bytes gives two full 1024-byte chunks and a 452-byte tail.
      int quotient = length / 1024;
      int lastRemainder = length % 1024;
      //截取尺寸为1K的数据串保存
      for (int i = 0; i < quotient; i++) {
        System.arraycopy(dataNewByte, i * 1024, buff, 0, 1024);
        try {
          try {
            // A 100 ms pause comes before every full chunk, so 10 full chunks take at least one
            // second; an interrupt only ends that pause early and is swallowed.
            Thread.sleep(100);
          } catch (InterruptedException e1) {
          }
          outputStream.write(buff);
        } catch (IOException e) {
          e.printStackTrace();
          dataNewByte = null;
          buff = null;
          // On a write failure the method returns silently and the remaining chunks are not sent.
          return;
        }
      }
      //最后保存的就是不足1K部分数字
      if (lastRemainder != 0) {
        // The tail is sent without the pause used for full chunks.
        buff = new byte[lastRemainder];
        for (int i = 0; i < buff.length; i++) {
          buff[i] = dataNewByte[1024 * quotient + i];
        }
        try {
          outputStream.write(buff);
        } catch (IOException e) {
          e.printStackTrace();

        }
      }
    } else {//若数据尺寸小于1K,直接发送原数据
      try {
        outputStream.write(dataNewByte);
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }

  public void connect() throws IOException {
    // The streams are fetched before socket.connect runs, so a failed connect leaves socket and
    // streams assigned on an unconnected socket.
    socket = device.createInsecureRfcommSocketToServiceRecord(SPP_UUID);
    inputStream = socket.getInputStream();
    outputStream = socket.getOutputStream();
    socket.connect();
  }

  public void close() throws IOException {
    try {
      outputStream.close();
      inputStream.close();
      socket.close();
    } catch (Exception ie) {
      // Any failure, including a null stream when connect never ran, comes out as a bare
      // IOException, and the closes after the failing one are skipped.
      throw new IOException();
    }
  }

  public void setTimeout(int timeout) {
    this.readTimeout = timeout;
  }

  public void setCharsetName(String charsetName) {
    this.charsetName = charsetName;
  }

  public int readAvailable(byte[] buffer) throws IOException {
    if (buffer == null) {
      return 0;
    }
    // Never blocks: returns 0 when nothing is buffered, otherwise what one read delivers, at most
    // buffer.length bytes.
    if (inputStream.available() > 0) {
      return inputStream.read(buffer);
    } else {
      return 0;
    }
  }

  public void validateLength(int length) {
    if (length < 0) {
      throw new IllegalArgumentException();
    }
  }

  @Override
  public void flush() throws IOException {
    // Discards input bytes that are already pending; the output stream is not flushed.
    int dataLength = inputStream.available();
    if (dataLength > 0) {
      byte[] bytes = new byte[dataLength];
      inputStream.read(bytes);
    }
  }

  @Override
  public void writeText(String content) throws IOException {
    if (content == null) {
      return;
    }
    try {
      byte[] bytes = content.getBytes(charsetName);
      outputStream.write(bytes);
      // Pauses about 1 ms per 5 characters after writing, with a minimum of 1 ms; e.g. 12
      // characters wait 2 ms and 3 characters wait 1 ms.
      int milliSecond = content.length() / 5;
      milliSecond = (long) milliSecond == 0 ? 1 : milliSecond;
      try {
        Thread.sleep(milliSecond);
      } catch (InterruptedException e) {
      }
    } catch (Exception e) {
      // Any failure, such as an unknown or null charsetName, is thrown as an IOException with no
      // cause.
      throw new IOException();
    }
  }

  @Override
  public int writeWithCommand(byte[] send, String filter)
      throws IOException {
    String nowGetStr = new String();
    byte[] rawBuff = new byte[10240];
    int index = 0;
    int length = send.length;
    StringBuffer strBuff = new StringBuffer(); //字符串缓存区
    long nowTime = System.currentTimeMillis();// 当前时间
    // Polls for up to readTimeout (90 seconds unless set) until the accumulated reply contains
    // filter. A timeout is not raised as an error.
    long deadLine = nowTime + readTimeout; // 读取超时
    // When nothing is available the loop polls again at once; the 200 ms pause follows only a read
    // that did not yet complete the match.
    while (System.currentTimeMillis() < deadLine) {
      Arrays.fill(rawBuff, (byte) 0);
      int len = readAvailable(rawBuff);
      if (len > 0) {
        // The len bytes read are decoded with the platform default charset, not charsetName.
        strBuff = strBuff.append(new String(rawBuff, 0, len));
        nowGetStr = strBuff.toString();
        // 判断返回结果
        if (nowGetStr.indexOf(filter) >= 0) {
          break;
        }
        SystemClock.sleep(200);
      }
    }
    int len = filter.length();
    int filterIndex = nowGetStr.indexOf(filter);
    Arrays.fill(rawBuff, (byte) 0);
    byte[] getBytes = nowGetStr.getBytes();
    // Nothing is written to the printer here; send only receives the reply. If the match ends
    // before send.length, the text up to the end of filter is copied into send and its length
    // returned. e.g. reply "AB OK" with filter "OK" and a 16-byte send gives 5. A miss, a timeout
    // or a buffer that is too short returns 0.
    if (filterIndex >= 0 && filterIndex + len < length) {
      for (int i = 0; i < filterIndex + len; i++) {
        send[i] = getBytes[i];
      }
      index = filterIndex + len;
    } else {
      index = 0;
    }
    return index;
  }
}
