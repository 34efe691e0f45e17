/*
 * Lists the kinds of value the program handles, each with a numeric id that getFromInt maps back
 * to the constant. It resolves a localized short name, classifies a runtime Java object, and
 * checks assignability between types. It also reports which types are saveable and finds a type by
 * case-insensitive name. Lookups by id or name return null on no match, while getShortName throws
 * for types it has no name for.
 */
package ktm.lordui.data.objects;

import ktm.lordui.lang.LangSupportEngine;

public enum ObjectType {

	Point(120),
	/**
	 * The only constant marked deprecated.
	 */
	PointList(121,true),
	String(122),
	Integer(133),
	Image(134),
	PositionedImage(135),
	Boolean(136),
	Rectangle(137),
	MusicPlayer(138),
	Other(139),
	Array(140),
	Collection(141),
	Sound(142),
	Expression(143),
	Color(144),
	ScreenBlockade(145),
	Null(146),
	JavaUIObject(147),
	Long(148);
	
	
	/**
	 * Must stay unique, since getFromInt returns the first constant with a matching id.
	 */
	private int id;
	private boolean deprecated;
	
	ObjectType(int id){
		this.id = id;
		this.deprecated = false;
	}
	
	ObjectType(int id, boolean deprecated){
		this.id = id;
		this.deprecated = deprecated;
	}
	
	public int getID(){
		return id;
	}
	
	/**
	 * Linear search in declaration order. An id in the gaps, such as 123 or 130, returns null.
	 */
	public static ObjectType getFromInt(int id){
		ObjectType[] values = values();
		for(int i=0;i<values.length;i++)
			if(values[i].getID() == id) return values[i];		
		return null;
	}
	
	/**
	 * PointList, MusicPlayer, Other, Collection, Expression and ScreenBlockade have no case, so
	 * they reach the RuntimeException carrying the constant name.
	 */
	public String getShortName(){
		switch(this){
		case Point:					return LangSupportEngine.point();		
		case String:				return LangSupportEngine.string();		
		case Integer:				return LangSupportEngine.number();
		case Image:					return LangSupportEngine.image();
		case PositionedImage:		return LangSupportEngine.positionedImage();
		case Boolean:				return LangSupportEngine.booleanVal();
		case Rectangle:				return LangSupportEngine.rectangle();		
		case Array:					return LangSupportEngine.array();
		case Sound:					return LangSupportEngine.sound();
		case Color:					return LangSupportEngine.COLOR();	
		case Null:					return "NULL";	
		case JavaUIObject:			return LangSupportEngine.JAVA_UI_COMPONENT();
		case Long:					return LangSupportEngine.LONG();
		}
		throw new RuntimeException(name());
            
	}
	
	/**
	 * null gives Null, and only the listed classes and their subclasses get a specific type.
	 * Anything else, such as an array or a BufferedImage, gives Other, so Image, Array and
	 * Collection never come from here.
	 */
	public static ObjectType getType(Object obj){
		if(obj == null) return Null;
		if(obj instanceof String) return String;
		if(obj instanceof Integer) return ObjectType.Integer;    
		if(obj instanceof Boolean) return ObjectType.Boolean;
		
		if(obj instanceof java.awt.Rectangle) return ObjectType.Rectangle;
		if(obj instanceof java.awt.Point) return ObjectType.Point;
		if(obj instanceof java.awt.Color) return ObjectType.Color;
		if(obj instanceof java.awt.Component) return ObjectType.JavaUIObject;
		if(obj instanceof java.lang.Long) return ObjectType.Long;
		return ObjectType.Other;
	}
	
	/**
	 * Other accepts every type, and apart from identity only PositionedImage has supertypes,
	 * Rectangle and Image. For example, Point.subtypeOf(Rectangle) is false while
	 * Point.subtypeOf(Other) is true.
	 */
	public boolean subtypeOf(ObjectType type){
		if (type == Other) return true;
		if (this == type) return true;
		
		switch (this) {
		case PositionedImage:
			if (type == Rectangle || type == Image) return true;
			return false;
		}
		return false;
	}
	
	public boolean isDeprecated(){
		return deprecated;
	}
	
	/**
	 * MusicPlayer, Other, ScreenBlockade and JavaUIObject fall through to false.
	 */
	public boolean isSaveable() {
		switch (this) {
            case Point:
            case PointList:
            case String:
            case Integer:
            case Image:
            case PositionedImage:
            case Boolean:
            case Rectangle:
            case Array:
            case Collection:
            case Sound:
            case Expression:
            case Color:
            case Null:
            case Long:
                return true;
		}
                return false;
	}
	
	/**
	 * Compares lowercased names, so "pointlist" gives PointList. An unmatched name returns null,
	 * and a null name throws on toLowerCase.
	 */
	public static ObjectType fromString(String typeName){
		ObjectType[] types = values();
		for(int i=0;i<types.length;i++)
			if(types[i].name().toLowerCase().equals(typeName.toLowerCase())) return types[i];
		return null;
	}
	
	
	
}
