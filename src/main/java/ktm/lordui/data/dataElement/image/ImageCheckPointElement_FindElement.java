package ktm.lordui.data.dataElement.image;

import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.DataElementType;

/**
 * Deprecated image check point: a find image element kept under its old kind, so that projects
 * holding it still open and run.
 */
public class ImageCheckPointElement_FindElement extends FindImageElement
{
	public ImageCheckPointElement_FindElement(AutoclickerData data)
	{
		super(data);
	}

	@Override
	public DataElementType getType()
	{
		// Only the kind differs from the find image element; everything else is inherited.
		return DataElementType.ImageCheckPoint;
	}
}
