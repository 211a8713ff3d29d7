package com.talriza.kit.util.datahelp;

import com.talriza.kit.utils.util.MTextUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;

public class MClass {
	
	/**
	 * 获取并返回字段的数值
	 * @param obj
	 * @param property
	 * @return
	 */
	public static String  superGetMethod(Object obj,String  property){
		try
		{

			// Only fields declared on the object's own class are searched, so an inherited field
			// name yields "".
			Class<?> userCla = obj.getClass(); /* 得到类对象 */
			Field[] fs = userCla.getDeclaredFields();
			for (int i = 0; i < fs.length; i++) {
				Field f = fs[i];
				String  v = f.getName()+"";
				if(property.equals(v)){
					f.setAccessible(true);
					// A null field value throws here. It is caught, and "" is returned.
					return f.get(obj).toString();
				}
			}
			
		}catch(Exception e)
		{
		  e.printStackTrace();
		}
		// Also returned when no field matches.
		return "";
	}
	
	/**
	 * 按分号分隔的属性名，取出各属性的值
	 * @param obj
	 * @param propertyArgs
	 * @return
	 */
	public static HashMap<String, String> getKeyAndValue(Object obj,String  propertyArgs){
		HashMap<String, String> map = new HashMap<String, String>();
		if(MTextUtils.notEmpty(propertyArgs)){
			// Empty names are skipped, e.g. "a;;b" reads a and b. A repeated name keeps one key.
			String [] propertys = propertyArgs.split(";");
			if(propertys.length>0){
				for (String property : propertys) {
					if(MTextUtils.notEmpty(property)){
						map.put(property, superGetMethod(obj, property));
					}
				}
				return map;
			}
		}
		return map;
	}
	/**通过反射读取所有属性值，替代toString()
	 * @param obj
	 * @return  字符串
	 */
	public static String superToString(Object obj)
	{
		 // This is outside the try, so a null obj throws.
		 Class<?> userCla = obj.getClass(); /* 得到类对象 */
		 Field[] fs = userCla.getDeclaredFields();
		 String mSimpleName = userCla.getSimpleName();
		 String content = "";
		 content="["+mSimpleName+"]";
		try
		{
		
			
			for (int i = 0; i < fs.length; i++)
			{
				Field f = fs[i];
				String  v = f.getName()+"";
				 f.setAccessible(true); /* 设置些属性是可以访问的 */
				 Object val = f.get(obj);/* 得到此属性的值 */
				 // Produces text like "[Name],a:1,b:null". An exception ends the loop, and only
				 // the fields read so far are kept.
				 content+=","+v+":"+val;
			}
			
		}catch(Exception e)
		{
		  e.printStackTrace();
		}
		 return ""+content;
	}
	
	/** 通过反射，将obj1的属性值全部复制到obj2中    onj1与obj2必须是同一个类型
	 * @param obj1    原始值
	 * @param obj2    目标
	 */
	public static void superCopyIn(Object obj1,Object obj2){
		if(obj1==null||obj2==null){
			return;
		}
		// Types match by simple name only, so same-named classes from different packages pass this
		// check.
		String name1=obj1.getClass().getSimpleName();
		String name2=obj2.getClass().getSimpleName();
		if(name1==null||name2==null){
			return;
		}
		if(name1.equals(name2)){
		  	  try {
				Method[] methods = obj1.getClass().getMethods();
				for (Method method : methods) {
					String name = method.getName();
					// Every public method whose name contains "set" is paired with the public getter,
					// inherited ones included, named "get" (or else "is") plus the name after its
					// first three characters. The first missing getter ends the copy and leaves
					// earlier fields already copied.
					if(name.contains("set")){ 
						int len = name.length();
						String get = "get"+name.substring(3,len);
						Method methGet;
						try {
							methGet = obj1.getClass().getMethod(get);//得到字段obj1名词
						} catch (NoSuchMethodException e) {
							methGet = obj1.getClass().getMethod("is"+name.substring(3,len));
						}
						method.invoke(obj2, methGet.invoke(obj1));//给字段obj2名字字段赋值
					}
				}
			} catch (Exception e) {
				System.out.println("coyp hava error");
				e.printStackTrace();
			} 
		}else{
			System.out.println("Object must be same class!");
		}
	}
}
