# cucumber:feature NAME [field:type ...]: a feature file and its step definitions for managing NAME.
module Cucumber
  class FeatureGenerator < Rails::Generators::NamedBase
    source_root File.expand_path("templates", __dir__)
    argument :fields, type: :array, default: [], banner: "field:type field:type"

    def create_files
      template "feature.erb", "features/manage_#{plural_name}.feature"
      template "steps.erb", "features/step_definitions/#{singular_name}_steps.rb"
    end
  end
end
