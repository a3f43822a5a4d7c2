# cucumber:install [--rspec|--testunit] [--spork] [--capybara|--webrat]: the folders, support file and runner
# script Cucumber needs in this application.
module Cucumber
  class InstallGenerator < Rails::Generators::Base
    source_root File.expand_path("templates", __dir__)
    class_option :rspec, type: :boolean, desc: "Use RSpec matchers"
    class_option :testunit, type: :boolean, desc: "Use Test::Unit assertions"
    class_option :spork, type: :boolean, desc: "Preload with Spork"
    class_option :capybara, type: :boolean, desc: "Drive the browser with Capybara"
    class_option :webrat, type: :boolean, desc: "Drive the browser with Webrat"

    def create_files
      template "env.rb.erb", "features/support/env.rb"
      empty_directory "features/step_definitions"
      copy_file "cucumber.yml", "config/cucumber.yml"
      copy_file "cucumber", "script/cucumber"
      chmod "script/cucumber", 0755
    end
  end
end
