/*
 * On confirm, parses the reader's input text as a read time and rejects values of zero or less
 * with a dialog. Otherwise it sets the time on the reader and persists it in the "lrbd_config"
 * store under "READTIME", as a UTF key followed by the encoded digits. An existing record for that
 * key is updated; otherwise a new one is added. Empty input does nothing.
 */
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

final
class
ReadTimeSaver
extends ScreenHandler
{
  private final BookReader owner;
  
  public
  ReadTimeSaver(BookReader reader, MenuCanvas parent)
  {
    owner = reader;
  }
  protected
  final
  void
  onConfirm(MenuCanvas o)
  {
    if(!BookReader.getInputText(owner).text.equals("")) 
    {
      int time = Integer.parseInt(BookReader.getInputText(owner).text);
      
      if(time <= 0) 
      {
        owner.showDialog("错误", "时间输入错误，必须大于0,请重新输入!", "确定", "");
        owner.repaint();
        return;
      }
      owner.setReadTime(Integer.parseInt(BookReader.getInputText(owner).text));
      
      FileAndRecordStore recordStore = owner.getBookStream();
      byte[] values = AppContext.encodeUtf(Integer.toString(owner.getReadTime()));
      String keyword = "READTIME";
      
      ByteArrayOutputStream byteStore = null; 
      DataOutputStream outputStream = null; 
      
      try 
      {       
        byteStore = new ByteArrayOutputStream(); 
        outputStream = new DataOutputStream(byteStore); 
        outputStream.writeUTF(keyword); 
        outputStream.write(values); 
        outputStream.flush(); 
        
        recordStore.openRecordStore("lrbd_config"); 
        
        int recordId = recordStore.findRecordId(keyword);
        
        if(recordId == -1) 
        {
          recordStore.addRecord(byteStore.toByteArray()); 
        } else 
        {
          recordStore.updateRecord(byteStore.toByteArray(), recordId);
        }       
        outputStream.close(); 
        byteStore.close();
      } catch (Exception e) 
      {       
      }
      // Closed after the try, so the store is released even when writing fails.
      recordStore.closeRecordStore();
    }
  }
}
