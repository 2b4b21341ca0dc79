/*
 * Describes FancyButtonTube to bean introspection tools: three editable properties, the
 * buttonSelected event set, and JPanel's own bean info on top. The property and method names here
 * must match the tube's accessors, or construction throws IntrospectionException.
 */
package com.ralbera.fancy;

import java.beans.BeanInfo;
import java.beans.EventSetDescriptor;
import java.beans.IndexedPropertyDescriptor;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;
import java.util.logging.Level;
import java.util.logging.Logger;

public class FancyButtonTubeBeanInfo extends SimpleBeanInfo {

  @Override
  public PropertyDescriptor[] getPropertyDescriptors() {
    PropertyDescriptor[] result = null;
    try {
      // The name ButtonSize resolves to getButtonSize and setButtonSize.
      PropertyDescriptor sizeDescriptor = new PropertyDescriptor("ButtonSize", FancyButtonTube.class);
      // Triples of display name, value and source text, which let a bean editor offer the listed
      // sizes as a fixed choice.
      sizeDescriptor.setValue("enumerationValues", new Object[] {
        "SIZE20", new Integer(20), "FancyRes.SIZE20",
        "SIZE40", new Integer(40), "FancyRes.SIZE40",
        "SIZE50", new Integer(50), "FancyRes.SIZE50",
        "SIZE75", new Integer(75), "FancyRes.SIZE75",
        "SIZE100", new Integer(100), "FancyRes.SIZE100",
        "SIZE125", new Integer(125), "FancyRes.SIZE125",
        "SIZE150", new Integer(150), "FancyRes.SIZE150",
        "SIZE200", new Integer(200), "FancyRes.SIZE200"
      });
      // Binds both accessor pairs: the whole-array getButtonLabels and setButtonLabels, and the
      // indexed forms that take an int.
      IndexedPropertyDescriptor buttonDescriptor = new IndexedPropertyDescriptor("ButtonLabels", FancyButtonTube.class);
      PropertyDescriptor useDialogFontDescriptor = new PropertyDescriptor("UseDialogFont", FancyButtonTube.class);
      result = new PropertyDescriptor[] { sizeDescriptor, buttonDescriptor, useDialogFontDescriptor };
    } catch (IntrospectionException ex) {
      // Null is then returned, which tells the Introspector to find the properties by reflection.
      Logger.getLogger(FancyButtonBeanInfo.class.getName()).log(Level.SEVERE, null, ex);
    }
    return result;
  }
  
  @Override
  public EventSetDescriptor[] getEventSetDescriptors() {
    EventSetDescriptor[] result = new EventSetDescriptor[1];
    result[0] = null;

    try {
      // Links the buttonSelected listener method to the tube's add and remove methods by their
      // names.
      result[0] = new EventSetDescriptor(FancyButtonTube.class,
                                         "buttonSelected",                  
                                         FancyButtonTubeListener.class,
                                         new String[] {"buttonSelected"},
                                         "addFancyButtonTubeListener",
                                         "removeFancyButtonTubeListener");
    }
    catch (IntrospectionException e) { }    
    return result;
  }
  
  @Override
  public BeanInfo[] getAdditionalBeanInfo() {
    try {
      // JPanel's properties and events are merged with the ones above; on failure none are added.
      return new BeanInfo[] { Introspector.getBeanInfo(FancyButtonTube.class.getSuperclass()) };
    }
    catch (IntrospectionException e) { return new BeanInfo[] { }; }
  }

}
