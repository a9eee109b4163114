import java.util.Vector;

import javax.microedition.rms.RecordFilter;

final class RecordMatcher implements RecordFilter
{
	private String fileName = "";
	private String path = "";
	private long position = 0;
	
	public RecordMatcher(String fileName, String path, long position)
	{
		this.fileName = fileName;
		this.path = path;
		this.position = position;
	}
	
	/**
	 * Records are "||"-joined fields. A short record or a non-numeric fourth field throws and
	 * counts as no match.
	 */
	public final boolean matches(byte data[])
	{
		try
		{
			String text;
			text = AppContext.bytesToString(data);
			
			Vector fields;
			fields = AppContext.split(text, "||");
			
			if(position == -1) // 未指定记录编号时只比较第二、三字段
			{
				if(!fields.elementAt(1).toString().equals(fileName))
					return false;
				
				if(!fields.elementAt(2).toString().equals(path))
					return false;
			}else
			{
				// With a record number, fields 1 and 2 are the keys and field 3 must parse as a
				// long: the title, url and position of a bookmark.
				long recordPosition;
				recordPosition = Long.parseLong(fields.elementAt(3).toString());
				
				if(!fields.elementAt(1).toString().equals(fileName))
					return false;
				if(!fields.elementAt(2).toString().equals(path))
					return false;
				
				if(recordPosition != position) // 记录编号不相符
					return false;
			}
			
			return true;
		}catch(Exception e)
		{
			e.printStackTrace();
			
			return false;
		}
	}
}
