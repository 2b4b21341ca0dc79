/*
 * Describes FancyButton to JavaBeans tools such as GUI builders. It declares four int properties,
 * each with a fixed list of named FancyRes constants to pick from. It also chains in the
 * superclass's bean info. The descriptors are rebuilt on every call, and if any one of them cannot
 * be built the whole array is dropped.
 */
package com.ralbera.fancy;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;
import java.util.logging.Level;
import java.util.logging.Logger;

public class FancyButtonBeanInfo extends SimpleBeanInfo {

  @Override
  public PropertyDescriptor[] getPropertyDescriptors() {
       // Stays null unless all four descriptors are built; a null return lets the Introspector
       // fall back to reflection for this class's properties.
       PropertyDescriptor[] result = null;   
        try {
            // Binds to getFancySize and setFancySize on FancyButton; the constructor throws
            // IntrospectionException if that pair cannot be found.
            PropertyDescriptor sizeDescriptor = new PropertyDescriptor("fancySize", FancyButton.class);
            // The enumerationValues attribute is a flat array of triples: the name shown, the
            // Integer value stored, and the Java text a builder writes into generated code.
            // Picking SIZE75 thus yields setFancySize(FancyRes.SIZE75).
            sizeDescriptor.setValue("enumerationValues", new Object[]{
                "SIZE20", new Integer(FancyRes.SIZE20), "FancyRes.SIZE20",
                "SIZE22", new Integer(FancyRes.SIZE22), "FancyRes.SIZE22",
                "SIZE40", new Integer(FancyRes.SIZE40), "FancyRes.SIZE40",
                "SIZE50", new Integer(FancyRes.SIZE50), "FancyRes.SIZE50",
                "SIZE75", new Integer(FancyRes.SIZE75), "FancyRes.SIZE75",
                "SIZE100", new Integer(FancyRes.SIZE100), "FancyRes.SIZE100",
                "SIZE125", new Integer(FancyRes.SIZE125), "FancyRes.SIZE125",
                "SIZE150", new Integer(FancyRes.SIZE150), "FancyRes.SIZE150",
                "SIZE200", new Integer(FancyRes.SIZE200), "FancyRes.SIZE200",
                "SIZE300", new Integer(FancyRes.SIZE300), "FancyRes.SIZE300",
                "SIZE350", new Integer(FancyRes.SIZE350), "FancyRes.SIZE350",               
            });
            // Same triple layout for the corner shape, bound to getType and setType.
            PropertyDescriptor typeDescriptor = new PropertyDescriptor("type", FancyButton.class);
            typeDescriptor.setValue("enumerationValues", new Object[]{
                "TYPE_LEFT", new Integer(FancyRes.TYPE_LEFT), "FancyRes.TYPE_LEFT",
                "TYPE_RIGHT", new Integer(FancyRes.TYPE_RIGHT), "FancyRes.TYPE_RIGHT",
                "TYPE_MIDDLE", new Integer(FancyRes.TYPE_MIDDLE), "FancyRes.TYPE_MIDDLE",
                "TYPE_WHOLE", new Integer(FancyRes.TYPE_WHOLE), "FancyRes.TYPE_WHOLE",
                "TYPE_SQUARE", new Integer(FancyRes.TYPE_SQUARE), "FancyRes.TYPE_SQUARE",
            });
            // The eight colour triples are listed again for pressedColor below, so a new colour
            // must be added in both places.
            PropertyDescriptor colorDescriptor = new PropertyDescriptor("color", FancyButton.class);
            colorDescriptor.setValue("enumerationValues", new Object[]{
                "WHITE", new Integer(FancyRes.WHITE), "FancyRes.WHITE",
                "BLUE", new Integer(FancyRes.BLUE), "FancyRes.BLUE",
                "OCEAN", new Integer(FancyRes.OCEAN), "FancyRes.OCEAN",
                "RED", new Integer(FancyRes.RED), "FancyRes.RED",
                "GREY", new Integer(FancyRes.GREY), "FancyRes.GREY",
                "YELLOW", new Integer(FancyRes.YELLOW), "FancyRes.YELLOW",
                "GREEN", new Integer(FancyRes.GREEN), "FancyRes.GREEN",
                "METRO_BLACK", new Integer(FancyRes.METRO_BLACK), "FancyRes.METRO_BLACK"
            });
           PropertyDescriptor pressedColorDescriptor = new PropertyDescriptor("pressedColor", FancyButton.class);
            pressedColorDescriptor.setValue("enumerationValues", new Object[]{
                "WHITE", new Integer(FancyRes.WHITE), "FancyRes.WHITE",
                "BLUE", new Integer(FancyRes.BLUE), "FancyRes.BLUE",
                "OCEAN", new Integer(FancyRes.OCEAN), "FancyRes.OCEAN",
                "RED", new Integer(FancyRes.RED), "FancyRes.RED",
                "GREY", new Integer(FancyRes.GREY), "FancyRes.GREY",
                "YELLOW", new Integer(FancyRes.YELLOW), "FancyRes.YELLOW",
                "GREEN", new Integer(FancyRes.GREEN), "FancyRes.GREEN",
                 "METRO_BLACK", new Integer(FancyRes.METRO_BLACK), "FancyRes.METRO_BLACK"
           });
        // Built only after every descriptor succeeded, so a caller gets either all four properties
        // or none.
        result = new PropertyDescriptor[]{sizeDescriptor, typeDescriptor, colorDescriptor, pressedColorDescriptor};
        } catch (IntrospectionException ex) {
            // The failure is only logged, and the method still returns null.
            Logger.getLogger(FancyButtonBeanInfo.class.getName()).log(Level.SEVERE, null, ex);
        }
        return result;
  }
  
  @Override
  public BeanInfo[] getAdditionalBeanInfo() {
    try {
      // Supplies the BeanInfo of FancyButton's superclass, JButton, so tools also see the
      // inherited properties alongside the four declared above.
      return new BeanInfo[]{Introspector.getBeanInfo(FancyButton.class.getSuperclass())};
    } catch (IntrospectionException e) {
      // An empty array means no extra bean info rather than an error.
      return new BeanInfo[]{};
    }
  }
}
