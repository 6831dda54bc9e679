// Stand-in for the host tool's ModelChangeWithoutEventsNotifier: tells views of a changed data model; nothing listens here.
package lorlara.tresos.datamodel2.data.events;

import lorlara.tresos.datamodel2.data.DataModel;

public class ModelChangeWithoutEventsNotifier {

  public static final ModelChangeWithoutEventsNotifier INSTANCE = new ModelChangeWithoutEventsNotifier();

  public void notifyUpdate(DataModel dataModel) {
  }
}
