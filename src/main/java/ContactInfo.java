/*
 * Reads the device's contact book through the PIM API and reshapes it for display, besides
 * carrying plain text fields for a stock row. readPhoneEntries scans every contact list and
 * returns TextPair name/number pairs for chosen phone types. readAllFields flattens the default
 * list into one ItemInfo per field value, tagged with the contact's enumeration index.
 * groupFieldsByContact takes that vector and builds one DisplayGroup of labelled BookInfo entries
 * per contact.
 */
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.pim.Contact;
import javax.microedition.pim.ContactList;
import javax.microedition.pim.PIM;
import javax.microedition.pim.PIMItem;

public class ContactInfo
{
	public String code; //stock code
	public String name, time;
	public String price, change;
	public boolean deleted;
	
	/**
	 * Starts every text field as an empty string and deleted as false; the no-argument constructor
	 * below leaves the strings null.
	 */
	ContactInfo(StockListScreen c)
	{
		code = "";
		name = "";
		time = "";
		price = "";
		change = "";
		
		deleted = false;
	}
	
	public ContactInfo()
	{}
	
	/**
	 * Returns a TextPair for each phone value whose attributes are none, exactly home, work or
	 * mobile, or mobile together with home or work; others, such as fax, are skipped. Any
	 * exception silently ends the scan, and the pairs gathered so far are returned.
	 */
	public static Vector readPhoneEntries()
	{
		Vector contacts;
		contacts = new Vector(100, 10);
		
		PIM pim;
		pim = PIM.getInstance();
		
		String lists[];
		lists = pim.listPIMLists(PIM.CONTACT_LIST);
		
		ContactList cl = null;
		
		try
		{
			for(int i = 0; i < lists.length; i++)
			{
				// Each list is opened read-only by its name and closed before the next one is
				// opened, so at most one list is open at a time.
				cl = (ContactList) pim.openPIMList(PIM.CONTACT_LIST, PIM.READ_ONLY, lists[i]);
				
				Enumeration e;
				e = cl.items();
				
				while(e.hasMoreElements())
				{
					Contact ct;
					ct = (Contact) e.nextElement();
					
					String name = null;
					// The formatted name wins when the list supports it and the contact has one.
					// Otherwise family and given names are joined with a space, e.g. family "Li"
					// and given "Wei" give "Li Wei". With neither, name stays null and every pair
					// for this contact carries null.
					if(cl.isSupportedField(Contact.FORMATTED_NAME) && ct.countValues(Contact.FORMATTED_NAME) > 0)
					{
						name = ct.getString(Contact.FORMATTED_NAME, 0); //use formatted name
					}else
					{
						// concatenate first and last name into 1 string
						if(cl.isSupportedField(Contact.NAME_FAMILY) && ct.countValues(Contact.NAME_FAMILY) > 0)
							name = ct.getString(Contact.NAME_FAMILY, 0);
						
						if(cl.isSupportedField(Contact.NAME_GIVEN) && ct.countValues(Contact.NAME_GIVEN) > 0)
						{
							if(name == null)
								name = ct.getString(Contact.NAME_GIVEN, 0);
							else
								name = name + " " + ct.getString(Contact.NAME_GIVEN, 0);
						}
					}
					
					int count;
					count = ct.countValues(Contact.TEL);
					
					for(int k = 0; k < count; k++)
					{
						int attributes;
						attributes = ct.getAttributes(Contact.TEL, k);
						
						// An attribute value of 0 means the number has no type. The exact home,
						// work and mobile tests need the list to support that attribute. The last
						// two branches test bits, so ATTR_MOBILE|ATTR_HOME passes the first bit
						// test when both are supported, while ATTR_HOME|ATTR_FAX matches nothing
						// and is left out.
						if(attributes == 0)
						{
							TextPair item;
							
							item = new TextPair();
							item.first = name;
							item.second = ct.getString(Contact.TEL, k);
							
							contacts.addElement(item);
						}else if((cl.isSupportedAttribute(Contact.TEL, Contact.ATTR_HOME)) && (attributes == Contact.ATTR_HOME))
						{
							TextPair item;
							
							item = new TextPair();
							item.first = name;
							item.second = ct.getString(Contact.TEL, k);
							
							contacts.addElement(item);
						}else if((cl.isSupportedAttribute(Contact.TEL, Contact.ATTR_WORK)) && (attributes == Contact.ATTR_WORK))
						{
							TextPair item;
							
							item = new TextPair();
							item.first = name;
							item.second = ct.getString(Contact.TEL, k);
							
							contacts.addElement(item);
						}else if((cl.isSupportedAttribute(Contact.TEL, Contact.ATTR_MOBILE)) && (attributes == Contact.ATTR_MOBILE))
						{
							TextPair item;
							
							item = new TextPair();
							item.first = name;
							item.second = ct.getString(Contact.TEL, k);
							
							contacts.addElement(item);
						}else if((cl.isSupportedAttribute(Contact.TEL, Contact.ATTR_MOBILE)) && (cl.isSupportedAttribute(Contact.TEL, Contact.ATTR_HOME))
							&& ((attributes & Contact.ATTR_MOBILE) != 0) && ((attributes & Contact.ATTR_HOME) != 0))
						{
							TextPair item;
							
							item = new TextPair();
							item.first = name;
							item.second = ct.getString(Contact.TEL, k);
							
							contacts.addElement(item);
						}else if((cl.isSupportedAttribute(Contact.TEL, Contact.ATTR_MOBILE)) && (cl.isSupportedAttribute(Contact.TEL, Contact.ATTR_WORK))
							&& ((attributes & Contact.ATTR_MOBILE) != 0) && ((attributes & Contact.ATTR_WORK) != 0))
						{
							TextPair item;
							
							item = new TextPair();
							item.first = name;
							item.second = ct.getString(Contact.TEL, k);
							
							contacts.addElement(item);
						}
					}
				}
				
				cl.close();
				// Clearing cl marks this list as closed, so the finally block only closes a list
				// left open when an exception cut its scan short.
				cl = null;
			}
		}catch(Exception e)
		{}finally
		{
			// The list being read when the scan ended is closed as well.
			if(cl != null)
			{
				try
				{
					cl.close();
				}catch(Exception e)
				{}
			}
		}
		
		return contacts;
	}
	
	/**
	 * Flattens the default contact list into one ItemInfo per field value. contactIndex is the
	 * contact's position in enumeration order, fieldId the field id, dataType its data type and
	 * attributes the value's attributes.
	 */
	public static Vector readAllFields()
	{
		Vector items;
		items = new Vector(100, 10);
		
		ContactList cl = null;
		
		try
		{
			PIM pim;
			pim = PIM.getInstance();
			
			// The two-argument form opens the default contact list. If opening fails, cl stays
			// null, the alert is shown and an empty vector is returned.
			cl = (ContactList)pim.openPIMList(
				PIM.CONTACT_LIST,
				PIM.READ_ONLY);
			
			int contactIndex;
			contactIndex = 0;
			
			Enumeration e;
			e = cl.items();
			
			while(e.hasMoreElements())
			{
				Contact ct;
				ct = (Contact)e.nextElement();
				
				int fields[];
				fields = ct.getFields();
				
				for(int j = 0; j < fields.length; j++)
				{
					int fld;
					fld = fields[j];
					
					int dataType;
					// The list supplies the data type once per field, and the switch below uses it
					// to turn each of the field's values into strings.
					dataType = cl.getFieldDataType(fld);
					
					int vcount;
					vcount = ct.countValues(fld);
					
					for(int k = 0; k < vcount; k++)
					{
						ItemInfo item;
						
						item = new ItemInfo();
						item.contactIndex = contactIndex;
						item.fieldId = fld;
						item.dataType = dataType;
						item.attributes = ct.getAttributes(fld, k);
						
						// Every value becomes a String array: one element for boolean, date, int
						// and string values, and the whole array for string arrays. A data type
						// outside these cases leaves items null, and the item is still added.
						switch(dataType)
						{
							case PIMItem.BOOLEAN:
								item.items = new String[1];
								item.items[0] = NetUtil.boolToString(ct.getBoolean(fld, k));
								
								break;
							case PIMItem.DATE:
								item.items = new String[1];
								// The date is stored as its millisecond count in decimal, which
								// groupFieldsByContact parses back with Long.parseLong for
								// birthdays.
								item.items[0] = "" + ct.getDate(fld, k);
								
								break;
							case PIMItem.INT:
								item.items = new String[1];
								item.items[0] = "" + ct.getInt(fld, k);
								
								break;
							case PIMItem.STRING:
								item.items = new String[1];
								item.items[0] = ct.getString(fld, k);
								
								break;
							case PIMItem.STRING_ARRAY:
								item.items = ct.getStringArray(fld, k);
								
								break;
						}
						
						items.addElement(item);
					}
				}
				
				// The index advances once per contact, even for a contact with no fields, so it
				// equals the contact's position in enumeration order.
				contactIndex += 1;
			}
		}catch(Exception e)
		{
			// After the alert, the items gathered before the failure are still returned.
			NetUtil.showAlert("error", e.getMessage());
		}finally
		{
			if(cl != null)
			{
				try
				{
					cl.close();
				}catch(Exception e)
				{}
			}
		}
		
		return items;
	}
	
	/**
	 * Returns one DisplayGroup per contact index, in order of first appearance, whose entries are
	 * BookInfo labels and values. contactId -1 keeps every contact; any other value keeps only
	 * items with that contactIndex, e.g. 2 keeps only the third contact enumerated. Field ids
	 * missing from the switch add no entry.
	 */
	public static Vector groupFieldsByContact(Vector items, int contactId)
	{
		Vector contacts;
		contacts = new Vector(50, 10);
		
		DisplayGroup dg = null;
		
		int count;
		count = items.size();
		
		for(int i = 0; i < count; i++)
		{
			ItemInfo item;
			item = (ItemInfo)items.elementAt(i);
			
			if((contactId != -1) && (contactId != item.contactIndex))
				continue;
			
			BookInfo subItem = null;
			
			switch(item.fieldId)
			{
				case Contact.ADDR:
					subItem = new BookInfo();
					// Address titles follow the attributes: none, exactly home, exactly work, or
					// anything else. A one-element array is shown as a single value. A longer one
					// is paired by position with seven part labels, from house number through
					// postal code to country.
					if(item.items != null)
					{
						if(item.attributes == 0)
							subItem.title = "地址";
						else if(item.attributes == Contact.ATTR_HOME)
							subItem.title = "地址(家庭)";
						else if(item.attributes == Contact.ATTR_WORK)
							subItem.title = "地址(工作)";
						else
							subItem.title = "地址(其他)";
						
						if(item.items.length == 1)
						{
							subItem.value = item.items[0];
						}else
						{
							subItem.titles = new String[7];
							subItem.titles[0] = "门牌号";
							subItem.titles[1] = "附加";
							subItem.titles[2] = "街道";
							subItem.titles[3] = "市/县/区";
							subItem.titles[4] = "省市/自治区";
							subItem.titles[5] = "邮政编码";
							subItem.titles[6] = "国家/地区";
							
							subItem.values = item.items;
						}
					}
					
					break;
				case Contact.BIRTHDAY:
					subItem = new BookInfo();
					subItem.title = "生日";
					if(item.items != null)
					{
						// items[0] holds the decimal millisecond string written by readAllFields,
						// turned back into a long for NetUtil.formatDate.
						subItem.value = NetUtil.formatDate(Long.parseLong(item.items[0]));
					}
					
					break;
				case Contact.CLASS:
					subItem = new BookInfo();
					subItem.title = "类别";
					if(item.items != null)
					{
						subItem.value = item.items[0];
					}
					
					break;
				case Contact.EMAIL:
					subItem = new BookInfo();
					// There is no else branch here, so an email whose attributes are neither 0,
					// home nor work gets no title from this code.
					if(item.attributes == 0)
						subItem.title = "Email";
					else if(item.attributes == Contact.ATTR_HOME)
						subItem.title = "Email(家庭)";
					else if(item.attributes == Contact.ATTR_WORK)
						subItem.title = "Email(工作)";
					if(item.items != null)
					{
						subItem.value = item.items[0];
					}
					
					break;
				case Contact.FORMATTED_ADDR:
					subItem = new BookInfo();
					if(item.attributes == 0)
						subItem.title = "地址";
					else if(item.attributes == Contact.ATTR_HOME)
						subItem.title = "地址(家庭)";
					else if(item.attributes == Contact.ATTR_WORK)
						subItem.title = "地址(工作)";
					else
						subItem.title = "地址(其他)";
					if(item.items != null)
					{
						subItem.value = item.items[0];
					}
					
					break;
				case Contact.FORMATTED_NAME:
					subItem = new BookInfo();
					subItem.title = "姓名";
					if(item.items != null)
					{
						subItem.value = item.items[0];
					}
					
					break;
				case Contact.NAME:
					subItem = new BookInfo();
					subItem.title = "名字";
					if(item.items != null)
					{
						// A structured name array is paired by position with five labels: family,
						// given, other, prefix and suffix.
						if(item.items.length == 1)
						{
							subItem.value = item.items[0];
						}else
						{
							subItem.titles = new String[5];
							subItem.titles[0] = "姓";
							subItem.titles[1] = "名";
							subItem.titles[2] = "其他";
							subItem.titles[3] = "前缀";
							subItem.titles[4] = "后缀";
							
							subItem.values = item.items;
						}
					}
					
					break;
				case Contact.NICKNAME:
					subItem = new BookInfo();
					subItem.title = "昵称";
					if(item.items != null)
					{
						subItem.value = item.items[0];
					}
					
					break;
				case Contact.NOTE:
					subItem = new BookInfo();
					subItem.title = "备注";
					if(item.items != null)
					{
						subItem.value = item.items[0];
					}
					
					break;
				case Contact.ORG:
					subItem = new BookInfo();
					subItem.title = "公司";
					if(item.items != null)
					{
						subItem.value = item.items[0];
					}
					
					break;
				case Contact.PHOTO_URL:
					subItem = new BookInfo();
					subItem.title = "图片地址";
					if(item.items != null)
					{
						subItem.value = item.items[0];
					}
					
					break;
				case Contact.TEL:
					subItem = new BookInfo();
					// Exact matches are tried before bit tests, so the order decides the label.
					// ATTR_MOBILE alone gets the plain mobile title, while ATTR_HOME|ATTR_MOBILE
					// fails every exact test and gets the home-mobile title. A combination that
					// matches no branch gets no title from this code.
					if(item.attributes == 0)
						subItem.title = "电话";
					else if(item.attributes == Contact.ATTR_HOME)
						subItem.title = "电话(家庭)";
					else if(item.attributes == Contact.ATTR_WORK)
						subItem.title = "电话(工作)";
					else if(item.attributes == Contact.ATTR_MOBILE)
						subItem.title = "手机";
					else if(((item.attributes & Contact.ATTR_HOME) != 0) && ((item.attributes & Contact.ATTR_MOBILE) != 0))
						subItem.title = "手机（家庭）";
					else if(((item.attributes & Contact.ATTR_WORK) != 0) && ((item.attributes & Contact.ATTR_MOBILE) != 0))
						subItem.title = "手机（工作）";
					else if(item.attributes == Contact.ATTR_FAX)
						subItem.title = "传真";
					else if(((item.attributes & Contact.ATTR_HOME) != 0) && ((item.attributes & Contact.ATTR_FAX) != 0))
						subItem.title = "传真（家庭）";
					else if(((item.attributes & Contact.ATTR_WORK) != 0) && ((item.attributes & Contact.ATTR_FAX) != 0))
						subItem.title = "传真（工作）";
					if(item.items != null)
					{
						subItem.value = item.items[0];
					}
					
					break;
				case Contact.TITLE:
					subItem = new BookInfo();
					subItem.title = "职务";
					if(item.items != null)
					{
						subItem.value = item.items[0];
					}
					
					break;
				case Contact.UID:
					subItem = new BookInfo();
					subItem.title = "UID";
					if(item.items != null)
					{
						subItem.value = item.items[0];
					}
					
					break;
				case Contact.URL:
					subItem = new BookInfo();
					if(item.attributes == 0)
						subItem.title = "网址";
					else if(item.attributes == Contact.ATTR_HOME)
						subItem.title = "网址(家庭)";
					else if(item.attributes == Contact.ATTR_WORK)
						subItem.title = "网址(工作)";
					else
						subItem.title = "网址(其他)";
					if(item.items != null)
					{
						subItem.value = item.items[0];
					}
					
					break;
			}
			
			// Groups are found by a linear search on id. A match gets the entry appended;
			// otherwise a new group holding just this entry is added at the end, so groups keep
			// the order of each contact's first labelled field.
			if(subItem != null)
			{
				// 保存
				boolean found;
				
				found = false;
				for(int j = 0; j < contacts.size(); j++)
				{
					dg = (DisplayGroup)contacts.elementAt(j);
					
					if(dg.id == item.contactIndex)
					{
						dg.entries.addElement(subItem);
						
						found = true;
						break;
					}
				}
				
				if(!found)
				{
					dg = new DisplayGroup();
					dg.entries = new Vector(5, 1);
					dg.id = item.contactIndex;
					
					dg.entries.addElement(subItem);
					
					contacts.addElement(dg);
				}
			}
		}
		
		return contacts;
	}
}
