package storage.kv;

import android.content.Context;

import com.alvirel.common.kv.BaseKvStore;

/**
 * Thin subclass of a shared key-value store that only forwards its two constructors to the base
 * class.
 */
public class KvStore extends BaseKvStore {
  
  /**
   * 构造方法，使用默认存储
   */
  public KvStore(Context context) {
    super(context);
  }
  
  /**
   * 构造方法，使用指定名称的存储
   */
  public KvStore(Context context, String storeName) {
    super(context, storeName, false);
  }
}
