// Stand-in for the host tool's ProjectManager: the open projects by name.
package lorlara.tresos.launcher2.project;

import java.util.HashMap;
import java.util.Map;

public class ProjectManager {

  private static final Map<String, ConfigurationProject> s_projects = new HashMap<String, ConfigurationProject>();

  public static ConfigurationProject getConfigurationProject(String name) {
    return s_projects.get(name);
  }

  public static void addConfigurationProject(ConfigurationProject project) {
    s_projects.put(project.getName(), project);
  }
}
