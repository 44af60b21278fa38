package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Only writeTo declares IOException; readFrom also receives a long length.
 */
public interface StreamHandler {

  public void handleData(String attName, byte[] data);

  public void handleMessage(String mimeType);

  public void readFrom(String name, DataInputStream dis ,long len);

  public void writeTo(DataOutputStream dos) throws IOException;

  /**
   * The folder picked in the file browser's folder mode. It reaches the handler as a message (the
   * path), the way the handlers take texts.
   */
  default void setTargetPath(String path) {
    handleMessage(path);
  }
}
