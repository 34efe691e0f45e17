/*
 * Holds a pallet entry that stores a whole data element as raw serialized bytes and rebuilds a
 * fresh element from them on demand. save and open write and read a length-prefixed byte block
 * after the base fields. createDataElement parses that block as an int type id followed by the
 * element's own saved form. The entry is a leaf with no sub-elements.
 */
package ktm.lordui.data;

import io.OpenByteBuffer;
import io.OpenByteBufferFromByteArray;
import io.SaveByteBuffer;

import java.io.IOException;

import ktm.lordui.data.dataElement.generic.DataElement;
import ktm.lordui.io.OpenByteBufferLordui;

public class DataElementTemplateElement extends AbstractDataElementPalletElement {

	private static final long serialVersionUID = 5989995937700819348L;

	/**
	 * Serialized element: an int type id followed by that element's saved data, read in that order
	 * by createDataElement.
	 */
	private byte[] templateData;
	
	public DataElementTemplateElement(byte[] data, String name) {
		super(name);
		this.templateData=data;
	}
	
	/**
	 * Shares the source's byte array rather than copying it, so both entries hold the same bytes.
	 */
	public DataElementTemplateElement(DataElementTemplateElement source) {
		super(source.getName());
		this.templateData=source.templateData;
	}

	@Override
	public boolean isMenu() {
		return false;
	}

	@Override
	public void save(SaveByteBuffer sbb) throws IOException {		
		super.save(sbb);
		// The length must come before the bytes, since open allocates the array from it before
		// reading them.
		sbb.saveInt(this.templateData.length);
		sbb.saveByte(this.templateData);
	}


	@Override
	public void open(OpenByteBuffer obb) throws IOException {
		super.open(obb);
		int n = obb.readInt();
		this.templateData = new byte[n];
		obb.readByte(this.templateData);
	}

	// Rebuilds a data element from the stored template bytes, read with the current file version
	@Override
	public DataElement createDataElement(AutoclickerData extData) {
		OpenByteBufferFromByteArray obbInner = new OpenByteBufferFromByteArray(this.templateData,1);
		obbInner.initReading();
		obbInner.setVersion(AutoclickerData.fileVersion);
		OpenByteBufferLordui obb = new OpenByteBufferLordui(obbInner,extData);
		try {
			// Each call builds a new instance, so every placement gets its own element; on a read
			// error the trace is printed and null is returned.
			DataElementType type = DataElementType.getFromInt(obb.readInt());
			DataElement de = type.createInstance(extData);
			de.open(obb);
			obbInner.close();
			return de;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public DataElementTemplateElement duplicate() {
		return new DataElementTemplateElement(this);
	}

	@Override
	public boolean isProducerOf(DataElement de) {
		return false;
	}

	@Override
	public int getPalletMenuType() {
		return 4;
	}

	@Override
	public boolean equals(Object obj) {
		
		if (obj instanceof DataElementTemplateElement) {
			DataElementTemplateElement element = (DataElementTemplateElement) obj;
			// Equal only when the lengths and every byte match, and the base class comparison then
			// also holds.
			if(element.templateData.length!=this.templateData.length) {
				return false;
			}
			for(int i=0;i<templateData.length;i++) {
				if(this.templateData[i]!=element.templateData[i]) return false; 
			}			
		}
		else {
			return false;
		}
		
		return super.equals(obj);
	}

	@Override
	public AbstractDataElementPalletElement getSubElement(int id, String filter) {
		return null;
	}

	@Override
	public int getSubElementsCount(String filter) {
		return 0;
	}

}
