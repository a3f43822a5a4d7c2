require "rails"

module Sample
  class Application < Rails::Application
    config.load_defaults 6.1
    config.eager_load = false
  end
end
