package unnamed;

public final class BaseHolder {
  protected BaseHolder(){
  }  
}
