/*
 * Final class with no fields or methods, only a protected constructor.
 */
package unnamed;

public final class XmlAttribute {
  protected XmlAttribute(){
  }  
}
