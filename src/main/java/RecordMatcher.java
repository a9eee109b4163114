import java.util.Vector;

import javax.microedition.rms.RecordFilter;

final class RecordMatcher implements RecordFilter
{
	private String keyOne = "";
	private String keyTwo = "";
	private long recordId = 0;
	
	public RecordMatcher(String s, String s1, long l)
	{
		keyOne = s;
		keyTwo = s1;
		recordId = l;
	}
	
	/**
	 * Records are "||"-joined fields. A short record or a non-numeric fourth field throws and
	 * counts as no match.
	 */
	public final boolean matches(byte data[])
	{
		try
		{
			String data1;
			data1 = AppContext.bytesToString(data);
			
			Vector old;
			old = AppContext.split(data1, "||");
			
			if(recordId == -1) // 未指定记录编号时只比较第二、三字段
			{
				if(!old.elementAt(1).toString().equals(keyOne))
					return false;
				
				if(!old.elementAt(2).toString().equals(keyTwo))
					return false;
			}else
			{
				// With a record number, fields 1 and 2 are the keys and field 3 must parse as a
				// long: the title, url and position of a bookmark.
				long recnum;
				recnum = Long.parseLong(old.elementAt(3).toString());
				
				if(!old.elementAt(1).toString().equals(keyOne))
					return false;
				if(!old.elementAt(2).toString().equals(keyTwo))
					return false;
				
				if(recnum != recordId) // 记录编号不相符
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
