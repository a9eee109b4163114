/*
 * Wraps one file connection with a single forward-only input stream, plus one record store, to
 * read text files and keyed records. openFile opens a file, checks its first three bytes to choose
 * UTF-8 or GBK, and reopens the stream at offset 0. seek, readText and readBytes then consume that
 * shared stream. listFiles reuses the same fileConnection field, so listing a directory closes the
 * connection of an open file. Most record methods expect openRecordStore to have succeeded first.
 * readConfig opens and closes the config store by itself, and closeFile releases the stream, the
 * connection and the record store.
 */
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.io.file.FileSystemRegistry;
import javax.microedition.rms.RecordComparator;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordFilter;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final
class
  FileAndRecordStore
{
  /**
   * Set by seek and advanced by readBytes; readText does not move it.
   */
  private long                position   = 0L;
  
  private InputStream         input      = null;
  private FileConnection      fileConnection   = null;
  
  /**
   * GBK from the constructor; each openFile sets UTF-8 only when the file starts with the UTF-8
   * byte order mark.
   */
  private String charset = null;
  
  private RecordStore recordStore  = null;
 
  public
  FileAndRecordStore()
  {
    charset = "GBK";
  }
  
  /**
   * Returns the file size on success, 0 for an empty path or a directory, and -1 for a missing
   * file or an I/O or security error. mode is not used, and the connection is always opened
   * read-only. Any open file is closed first, and closeFile also closes the record store.
   */
  public 
  final 
  long 
  openFile(String fullPath, int mode)
  {
    try
    {
      if(fullPath.equals(""))
        return 0;
      
      if(isFileOpen())
        closeFile();
      
      fileConnection = (FileConnection)Connector.open(fullPath, Connector.READ);
      
      if(!fileConnection.exists())
        return -1;
      
      if(fileConnection.isDirectory())
        return 0;
      
      input = fileConnection.openInputStream();
      
      if(input != null)
      {
        byte[] header;
        int value;
        
        header = new byte[3];
        if(input.markSupported())
          input.mark(0);
        input.read(header);
        // Packs the three bytes into one 24-bit value; for example EF BB BF gives 0xEFBBBF. The &
        // 0xFF masks stop negative bytes from sign-extending.
        value = (header[0] & 0xFF) << 16 | (header[1] & 0xFF) << 8 | (header[2] & 0xFF);
        
        // UTF-8 byte order mark
        if (value == 0xefbbbf)
          charset = "UTF-8";
        else
          charset = "GBK";
        
        // Reopening the stream puts reading back at offset 0, so any byte order mark is read again
        // by later readText calls.
        seek(0, false); // reset
      }
      
      return fileConnection.fileSize();
    }
    catch(IOException ioe)
    {
      ioe.printStackTrace();
      return -1;
    }
    catch(SecurityException se)
    {
      se.printStackTrace();
      return -1;
    }
  }
  
  public
  final
  boolean
  isFileOpen()
  {
    if(fileConnection != null)
      return fileConnection.isOpen();
    return false;
  }
  
  public
  final
  String
  getPath()
  {
    if(fileConnection != null && fileConnection.isOpen())
      return fileConnection.getPath();
    return "";
  }
  
  public
  final
  String
  getFileName()
  {
    if(fileConnection != null && fileConnection.isOpen())
      return fileConnection.getName();
    return "";
  }
  
  public
  final
  String
  getCharset()
  {
    return charset;
  }
  
  public
  final
  String[]
  listFiles(String basePath, int mode, String filter)
  {
    try
    {
      Vector exts = AppContext.split(filter, ";");
      Enumeration files = null;
      
      Vector result = new Vector(0, 1);
      
      if(basePath.equals(""))
      {
        files = FileSystemRegistry.listRoots();
      }
      else
      {
        if(fileConnection != null && fileConnection.isOpen())
          fileConnection.close();
        
        fileConnection = (FileConnection)Connector.open("file:///" + basePath, Connector.READ);
        
        if(fileConnection == null)
          return null;
        
        if(fileConnection.exists())
          files = fileConnection.list();
      }
      
      if(files == null)
        return null;
      
      while(files.hasMoreElements())
      {
        String file = (String)files.nextElement();
        
        switch(mode)
        {
          case 0: //Show both directories and files
          {
            // Listed entries that contain '/' count as directories.
            if(file.indexOf("/") != -1)
            {
              result.addElement(file);
            }
            else if(exts.indexOf("*." + getExtension(file)) != -1 || exts.indexOf("*.*") != -1)
            {
              result.addElement(file);
            }
            break;
          }
          case 1: //Show directories only
          {
            if(file.indexOf("/") == -1)
              break;
            
            result.addElement(file);
            break;
          }
          case 2: //Show files only
          {
            if(file.indexOf("/") == -1)
            {
              if(exts.indexOf("*." + getExtension(file)) != -1 || exts.indexOf("*.*") != -1)
              {
                result.addElement(file);
              }
            }
            break;
          }
          default:
            break;
        }
      }
      
      // An empty result is reported as null rather than as an empty array.
      if(result.size() <= 0)
        return null;
      
      String names[];
      names = new String[result.size()];
      
      for(int i = 0; i < result.size(); ++i)
      {
        names[i] = result.elementAt(i).toString();
      }
      
      return names;
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
    return null;
  }
  
  /**
   * Scans back from the end to the last '.', but never index 0. So "a.b.txt" gives "txt",
   * ".hidden" gives "", and a name with no dot gives "".
   */
  private static
  String
  getExtension(String path)
  {
    String extension = "";
    
    path = path.trim();
    
    for(int i = path.length() - 1; i > 0; i--)
    {
      if(path.charAt(i) == '.')
      {
        extension = path.substring(i + 1);
        break;
      }
    }
    
    return extension;
  }
  
  /**
   * True when the trimmed path ends with '/' or is exactly "..". Expects a non-empty path.
   */
  public
  static
  boolean
  isDirectory(String path)
  {
    path = path.trim();
    if(path.charAt(path.length() - 1) == '/' || path.equals(".."))
      return true;
    else
      return false;
  }
  
  /**
   * Drops the last character (the trailing slash), splits the rest on '/' and joins every piece
   * but the last, each followed by '/'. For example "root/books/novels/" gives "root/books/". One
   * piece or fewer gives "", which listFiles treats as the list of roots.
   */
  public
  static
  String
  getParentPath(String path)
  {
    String parentPath = "";
    
    path = path.trim();
    
    if(path.equals(""))
      return "";
    
    Vector items = null;
    
    path = path.substring(0, path.length() - 1);
    
    items = AppContext.split(path, "/");
    
    if(items.size() <= 1)
      return "";
    
    for(int i = 0; i < items.size() - 1; i++)
      parentPath += items.elementAt(i).toString() + "/";
    
    return parentPath;
  }
  
  /**
   * An IOException is swallowed here, so callers get no error report.
   */
  public
  final
  void
  closeFile()
  {
    try
    {
      if(input != null)
      {
        input.close();
        input = null;
      }
      if(fileConnection != null)
      {
        fileConnection.close();
        fileConnection = null;
      }
      closeRecordStore();
    }
    catch(IOException ioe)
    {
      
    }
  }
  
  /**
   * With skipping false, the stream is reopened at the file start and offset bytes are skipped,
   * which is an absolute seek. With skipping true, it skips forward from the current stream
   * position. Returns the number of bytes actually skipped (which can be fewer than asked), 0 for
   * offset <= 0, and -1 on error. position becomes offset either way.
   */
  public
  final
  long
  seek(long offset, boolean skipping)
  {
    try
    {
      if(!skipping)
      {
        if(input != null)
        {
          input.close();
          input = null;
        }
        input = fileConnection.openInputStream();
      }
      
      position = offset;
      
      if(offset <= 0)
        return 0;
      
      return input.skip(offset);
    }
    catch(Exception e)
    {
      return -1;
    }
  }
  
  /**
   * Reads one block of up to 256 bytes and decodes it with the detected charset onto buffer. read
   * may return fewer bytes than asked, so the loop repeats until 256 bytes or end of stream.
   * Returns the bytes decoded, or -1 at end of stream or on error.
   */
  public
  final
  int
  readText(StringBuffer buffer, int textLength)
  {
    if(!fileConnection.isOpen())
      return -1;
    
    try
    {
      byte[] b;
      int totalCount, byteCount;
      int remain;
      
      // Two spare bytes hold the extra bytes read to complete a character cut off at the end of
      // the block.
      b = new byte[256 + 2];
      
      byteCount = totalCount = 0;
      
      do
      {
        byteCount = input.read(b, totalCount, 256 - totalCount);
        if(byteCount == -1)
        {
          // End of stream with nothing read makes the method return -1.
          if(totalCount == 0)
            totalCount = byteCount;
          break;
        }
        totalCount += byteCount;
      }
      while(totalCount < 256);
      
      // byteCount > 0 only when the block filled without reaching end of stream.
      if(byteCount > 0)
      {
        // read the missing bytes of a multi-byte character cut off at the end
        remain = 0;
        // Counts trailing bytes with the high bit set (or zero) back to index 1. UTF-8 assumes
        // 3-byte characters and GBK 2-byte ones. For example, 4 such UTF-8 bytes give 4 % 3 = 1,
        // so 2 more are read; 3 GBK bytes give 3 % 2 = 1, so 1 more is read.
        for(int i = totalCount - 1; i > 0; --i)
        {
          if(b[i] <= 0)
            remain++;
          else
            break;
        }
        if(remain > 0)
        {
          if(charset.equals("UTF-8"))
            remain = (remain % 3 == 0 ? 0 : (3 - (remain % 3)));
          else
            remain = (remain % 2 == 0 ? 0 : 1);
          if(remain > 0)
            totalCount += input.read(b, totalCount, remain);
        }
      }
      
      if(totalCount > 0)
        buffer.append(new String(b, 0, totalCount, charset));
      
      return totalCount;
    }
    catch(Exception e)
    {
      return -1;
    }
  }
  
  /**
   * Fills buffer completely unless the stream ends first, advances position by the count, and
   * returns it (0 at end). Returns -1 on error.
   */
  public
  final
  int
  readBytes(byte[] buffer)
  {
    if(!fileConnection.isOpen())
      return -1;
    
    try
    {
      int totalCount, byteCount;
      
      totalCount = 0;
      while((byteCount = input.read(buffer, totalCount, buffer.length - totalCount)) != -1)
      {
        totalCount += byteCount;
        if(totalCount >= buffer.length)
          break;
      }
      
      position += totalCount;
      
      return totalCount;
    }
    catch(Exception e)
    {
      return -1;
    }
  }
  
  /**
   * Creates the store if it does not exist. Returns false on failure, leaving recordStore null.
   */
  public
  final
  boolean
  openRecordStore(String storeName)
  {
    try
    {
      recordStore = RecordStore.openRecordStore(storeName, true);
      if(recordStore == null)
        return false;
      return true;
    }
    catch(RecordStoreException rse)
    {
      rse.printStackTrace();
      recordStore = null;
    }
    return false;
  }
  
  public
  final
  void
  closeRecordStore()
  {
    try
    {
      if(recordStore != null)
      {
        recordStore.closeRecordStore();
        recordStore = null;
      }
    }
    catch(RecordStoreException rse)
    {
      rse.printStackTrace();
    }
  }
  
  /**
   * Stores value encoded by AppContext.encodeUtf. Returns the new record id, or -1 on a store
   * error.
   */
  public
  final
  int 
  addStringRecord(String value)
  {
    try
    {
      byte[] bytes = AppContext.encodeUtf(value);
      return recordStore.addRecord(bytes, 0, bytes.length);
      
    }
    catch(RecordStoreException rse)
    {
      
    }
    return -1;
  }
  
  public
  final
  int 
  addRecord(byte[] bytes)
  {
    try
    {
      return recordStore.addRecord(bytes, 0, bytes.length);
      
    }
    catch(RecordStoreException rse)
    {
      
    }
    return -1;
  }
  
  /**
   * Deletes every record that KeywordRecordFilter accepts for keyword. The enumeration is not kept
   * updated, so deleting while iterating does not disturb it.
   */
  public
  final
  void
  deleteRecords(String keyword)
  {
    try
    {
      RecordEnumeration records = this.recordStore.enumerateRecords(new KeywordRecordFilter(this, keyword), null, false);
      while(records.hasNextElement())
      {
        recordStore.deleteRecord(records.nextRecordId());
      }
    }
    catch(RecordStoreException rse)
    {
      rse.printStackTrace();
    }
  }
  
  /**
   * Returns the number of records KeywordRecordFilter accepts, or -1 on a store error.
   */
  public
  final
  int
  countRecords(String keyword)
  {
    try
    {
      RecordEnumeration records = this.recordStore.enumerateRecords(new KeywordRecordFilter(this, keyword), null, false);
      return records.numRecords();
    }
    catch(RecordStoreException rse)
    {
      rse.printStackTrace();
    }
    return -1;
  }
  
  public
  final
  int
  countMatching(RecordFilter filter)
  {
    try
    {
      RecordEnumeration records = this.recordStore.enumerateRecords(filter, null, false);
      return records.numRecords();
    }
    catch(RecordStoreException rse)
    {
      rse.printStackTrace();
    }
    return -1;
  }
  
  public
  final
  void
  updateRecord(byte[] bytes, int recordId)
  {
    try
    {
      recordStore.setRecord(recordId, bytes, 0, bytes.length);
    }
    catch(RecordStoreException rse)
    {
      rse.printStackTrace();
    }
  }
  
  /**
   * Decodes every record with AppContext.bytesToString. Order is whatever enumerateRecords gives
   * with no comparator. Returns null on error.
   */
  public
  final
  Vector
  readAllRecords()
  {
    try
    {
      RecordEnumeration records;
      byte[] recordData;
      Vector result = new Vector(0, 1);
      
      records = this.recordStore.enumerateRecords(null, null, false);
      while(records.hasNextElement())
      {
        recordData = records.nextRecord();
        result.addElement(AppContext.bytesToString(recordData));
      }
      
      return result;
    }
    catch(RecordStoreException rse)
    {
      rse.printStackTrace();
    }
    return null;
  }
  
  /**
   * keepEnumerated is not passed on; the enumeration is never kept updated.
   */
  public
  final
  Vector
  readRecords(RecordFilter filter, RecordComparator comparator, boolean keepEnumerated)
  {
    try
    {
      RecordEnumeration records;
      byte[] recordData;
      Vector result = new Vector(0, 1);
      
      records = this.recordStore.enumerateRecords(filter, comparator, false);
      while(records.hasNextElement())
      {
        recordData = records.nextRecord();
        result.addElement(AppContext.bytesToString(recordData));
      }
      
      return result;
    }
    catch(RecordStoreException rse)
    {
      rse.printStackTrace();
    }
    return null;
  }
  
  /**
   * Reads from the "lrbd_config" store, whose records are a writeUTF key followed by raw value
   * bytes, the layout ReadTimeSaver writes. Checks the key of the first matching record and copies
   * up to 1024 remaining bytes into a new 1024-byte array; unfilled bytes stay zero. Returns null
   * when there is no match. The store is always closed at the end, which also closes any store
   * already held here.
   */
  public
  final
  byte[]
  readConfig(String keyword)
  {
    byte[] value = null;
    
    try
    {
      openRecordStore("lrbd_config");
      RecordEnumeration records = recordStore.enumerateRecords(new KeywordRecordFilter(this, keyword), null, false);
      if(records.numRecords() > 0)
      {
        ByteArrayInputStream bais = null; 
        DataInputStream in = null; 
        
        bais = new ByteArrayInputStream(records.nextRecord()); 
        in = new DataInputStream(bais); 
        if(in.readUTF().equals(keyword))
        {
          value = new byte[1024];
          in.read(value);
        }
        in.close(); 
        bais.close();
      }
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
    closeRecordStore();
    return value;
  }
  
  /**
   * Returns the id of the first record KeywordRecordFilter accepts for keyword, or -1. Requires an
   * open store.
   */
  public
  final
  int
  findRecordId(String keyword)
  {
    try
    {
      RecordEnumeration records = this.recordStore.enumerateRecords(new KeywordRecordFilter(this, keyword), null, false);
      if(records.numRecords() <= 0)
        return -1;
      
      return records.nextRecordId();
    }
    catch(RecordStoreException rse)
    {
      rse.printStackTrace();
    }
    return -1;
  }
}
